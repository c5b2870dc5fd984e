/*
 * Side-menu fragment that shows a user header (nickname and avatar, or a login prompt), a
 * three-entry navigation list and a mode radio button. onViewCreated looks up the views, attaches
 * listeners and then fills the header, in that order. A tap on a list row or on the avatar puts a
 * fragment id into mBundle and passes it to the host activity's handleFragmentEvent. Tapping the
 * avatar while logged out opens LoginActivity, and the header is filled again when that activity
 * returns RESULT_OK.
 */
package com.mm.android.jwt.mainmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.UserManager;

@SuppressLint("NewApi")
public class MenuFragment extends BaseFragment implements View.OnClickListener{

	private ListView list_menu;
	private TextView name;
	private ImageView img_head;
	private RadioButton radioMode;
	// a RadioButton checks itself on every click, so the mode is kept here
	private boolean modeOn;
	/**
	 * Request code for LoginActivity, matched again in onActivityResult.
	 */
	private static final int result_login = 1;
	
	private MenuListViewAdapter mMenuAdapter;
	private View contextView=null;
	
	/**
	 * The three arrays run in parallel and are indexed by list position, so they must keep the
	 * same length; getCount reads only mItemTitles. For example, position 1 gives the search title
	 * and icon and fragment id 2.
	 */
	private int[] mItemTitles = {R.string.title_home, R.string.title_search, R.string.title_setting };
	private int[] mItemIcons = {R.drawable.sidebar_icon_home,R.drawable.sidebar_icon_search,R.drawable.sidebar_icon_settings};
	private int[] mFragmentId={1,2,3};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so fields such as modeOn keep
		// their values while the views are inflated again.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		contextView=inflater.inflate(R.layout.fragment_menu, container,false);
		return contextView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) { 
		super.onViewCreated(view, savedInstanceState);
		// Views must be looked up first, because setListener and initData dereference img_head,
		// radioMode and list_menu.
		inflaterView(contextView);
		setListener();
		initData();
	}
	@Override
	public void inflaterView(View contextView) {
		super.inflaterView(contextView);
		this.name = (TextView)contextView.findViewById(R.id.name);
		this.img_head = (ImageView) contextView.findViewById(R.id.head_icon);
		this.list_menu = (ListView) contextView.findViewById(R.id.list_menu);
		mMenuAdapter = new MenuListViewAdapter(getActivity());
		this.radioMode = (RadioButton) contextView.findViewById(R.id.radio_mode);
		list_menu.setAdapter(mMenuAdapter);
		// Selecting position 0 before the list is drawn keeps getView's mFragmentId[selectItem]
		// lookup inside the array, since the adapter starts at -1.
		mMenuAdapter.selectItem(0);
	}
	public void initData() {
		// initData is also called from onActivityResult, so it does nothing if the header view was
		// never looked up.
		if (this.name != null) {
			if (UserManager.getInstance().isLogin()) {
				this.name.setText(UserManager.getInstance().getInfo()
						.getNickname());
				String imgUrl = UserManager.getInstance().getInfo()
						.getAvatarSmall();
				// The avatar is loaded only for a non-empty URL ending in .jpg or .png; any other
				// URL leaves the current image in place.
				if (!TextUtils.isEmpty(imgUrl)
						&& (imgUrl.endsWith(".jpg") || imgUrl.endsWith(".png"))) {
					ImageLoaderHelper.getInstance(getActivity()).loadImage(
							this.img_head, imgUrl);
				}
			} else {
				this.name.setText(R.string.user_clicklogin);
				this.img_head.setImageResource(R.drawable.portrait_normal);
			}
		}
	}
	@Override
	public void setListener() {

		super.setListener();
		this.img_head.setOnClickListener(this);
		this.radioMode.setOnClickListener(this);
		
		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mMenuAdapter.selectItem(position);
				// Invalidating makes every visible row call getView again, so the highlight moves
				// to the new position.
				mMenuAdapter.notifyDataSetInvalidated();
				mBundle.putInt(_Key.KEY_FRTID, mFragmentId[position]);
				((BaseFragmentActivity) getActivity()).handleFragmentEvent(
						3, mBundle);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_icon:
			if (UserManager.getInstance().isLogin()) {
				mBundle.putInt(_Key.KEY_FRTID, 5);
				((BaseFragmentActivity) getActivity()).handleFragmentEvent(
						3, mBundle);
			} else {
				((MainActivity) getActivity()).toggled();
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), result_login);
			}
			break;
		case R.id.radio_mode:
			// The flag is flipped first and its new value is applied: the first click checks the
			// button, the second clears it.
			radioMode.setChecked(modeOn = !modeOn);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case result_login:
			// A cancelled login leaves the header showing the login prompt.
			if (resultCode == Activity.RESULT_OK) {
				initData();
			}
			break;
		}
	}
	/**
	 * Builds one row per title and marks the selected row with a faint background alpha (0.05
	 * instead of 0).
	 */
	private class MenuListViewAdapter extends BaseAdapter {
        
        private int selectItem = -1;
        private LayoutInflater mInflater;  
        
        public MenuListViewAdapter(Context context) {
        	mInflater = LayoutInflater.from(context);
        }  
        
 
        @Override  
		public int getCount() {
        	return mItemTitles.length;
        }  
        @Override  
		public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder; 
        	if (convertView == null) {
        		holder = new ViewHolder();
        		// Recycled rows reuse their ViewHolder from the tag, so each view is looked up
        		// only once.
        		convertView = mInflater.inflate(R.layout.view_menulist, null); 
        		holder.itemp=convertView.findViewById(R.id.lly_parent);
        		holder.itemTitle = (TextView) convertView.findViewById(R.id.txt_title); 
        		convertView.setTag(holder);
        	}else{  
        		holder = (ViewHolder) convertView.getTag();  
        	}
        	holder.itemTitle.setText(mItemTitles[position]);
        	// Item styling is left unchanged while the search entry is selected
        	if(mFragmentId[selectItem]!=2){
        		if (selectItem == position) {
        			holder.itemTitle.setTextColor(Color.parseColor(getString(R.color.txt_write)));
        			holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(mItemIcons[position], 0, 0, 0);
    	        	holder.itemp.setAlpha(0.05f);
                } else {
                	holder.itemTitle.setTextColor(Color.parseColor(getString(R.color.txt_write)));
                	holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(mItemIcons[position], 0, 0, 0);
                	holder.itemp.setAlpha(0.0f);
                }
        	}
            return convertView;  
        }  
        
        @Override  
		public Object getItem(int position) {  
            // The item and its id are both just the row position; the click handler reads the
            // arrays by position directly.
            return position;  
        }  

        @Override  
		public long getItemId(int position) {  
            return position;  
        }  
        
        public void selectItem(int select){
        	this.selectItem = select;
        }
        class ViewHolder {  
            TextView itemTitle; 
            View itemp;
        }
    }

}
