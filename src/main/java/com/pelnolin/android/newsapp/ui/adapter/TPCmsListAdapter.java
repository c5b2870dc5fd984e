/*
 * Shows a flat list of entries, each drawn with item_tp_list and recycled through a ViewHolder
 * stored as the row's tag. The isSp flag is fixed at construction and shows or hides the play
 * button on every row together. update() replaces the entries, reads the font size preference
 * again and refreshes the list.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.business._BusinessUtil;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.VideoplayerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TPCmsListAdapter extends BaseAdapter {

	/**
	 * Private copy of the caller's entries; a null list leaves it empty.
	 */
	private List<Entry> list = new ArrayList<Entry>();
	private Context context;
	private int fontSizeId;
	/**
	 * When true, every row shows a play button that opens VideoplayerActivity with that entry's
	 * video URL.
	 */
	private boolean isSp;
	
	public TPCmsListAdapter(Context context, List<Entry> list, boolean isSp) {
		this.isSp = isSp;
		this.context = context;
		fontSizeId=ShareprefenceManager.getInstance(context).getFont();
		this.list.clear();
		if (null != list)
			this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Entry getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Entry entry = getItem(position);
		// Views are looked up only when a row is first inflated; the holder is kept as the tag so
		// later binds can skip findViewById.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tp_list, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.commentCount = (TextView) convertView.findViewById(R.id.txt_talkcount);
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.btn_play = convertView.findViewById(R.id.btn_play);
			convertView.setTag(holder);
		}
		// Any recycled convertView must have come from this method, so its tag is a ViewHolder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Text sizes are set again on every bind because a recycled row may still carry the size
		// from before an update() changed fontSizeId.
		int txtSize=context.getResources().getDimensionPixelSize(fontSizeId);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		holder.commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize-5);
		holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize-5);
		
		holder.time.setText(entry.getAddDate());
		int zanCount = entry.getGood();
		String zan = String.valueOf(zanCount);
		// Counts above 999 become thousands: 2500 shows "2.5k".
		if (zanCount > 999) {
			zan = new DecimalFormat("#.#").format((zanCount / 1000f))
					+ "k";
		}
		int comments = entry.getComments();
		String comment = String.valueOf(comments);
		if (comments > 999) {
			comment = new DecimalFormat("#.#")
					.format((comments / 1000f)) + "k";
		}
		 String str =context.getString(R.string.tip_pl, zan,comment);
		holder.commentCount.setText(str);
		holder.title.setText(entry.getTitle());
		holder.btn_play.setVisibility(isSp?View.VISIBLE:View.GONE);
		// The listener is replaced on every bind, even when the button is hidden, so a recycled
		// row always plays its current entry's URL.
		holder.btn_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,VideoplayerActivity.class);
				intent.putExtra(_Key.KEY_VIDEOURL, entry.getVideoUrl());
				context.startActivity(intent);
			}
		});
		ImageLoaderHelper.getInstance(context).loadImage(holder.icon,
				_BusinessUtil.getImgUrl(entry.getImageUrl()));
		return convertView;
	}

	class ViewHolder {
		TextView time;
		ImageView icon;
		TextView title;
		TextView commentCount;
		View btn_play;
	}
	
	
	/**
	 * Re-reading the font id here lets the next bind pick up a changed preference.
	 */
	public void update(List<Entry> list) {
		fontSizeId=ShareprefenceManager.getInstance(context).getFont();
		this.list.clear();
		if (null != list)
			this.list.addAll(list);
		notifyDataSetChanged();
	}

}
