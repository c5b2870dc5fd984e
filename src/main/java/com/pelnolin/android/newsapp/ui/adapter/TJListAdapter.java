/*
 * Feeds a list whose first row is a horizontal gallery of hot entries and whose other rows are
 * news entries, each drawn in one of two layouts chosen by the entry's content group name. The
 * constructor builds the gallery once. It gives the gallery its own adapter and a click handler
 * that opens ContentActivity for the tapped hot entry. update() puts a new adapter on that same
 * gallery, replaces the row entries and tells the list to redraw. The font size resource id is
 * read from preferences at construction and again on each update, then applied in pixels to each
 * row's text.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.business._BusinessUtil;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.MFragmentManager;
import com.pelnolin.android.newsapp.ui.MyGallery;
import com.pelnolin.android.newsapp.ui.VideoplayerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TJListAdapter extends BaseAdapter {

	/**
	 * Private copy of the caller's entries; list index i is shown at row i + 1 because row 0 is
	 * the gallery.
	 */
	private List<Entry> list = new ArrayList<Entry>();
	private Context context;
	private Gallery gallery;
	/**
	 * A dimension resource id, resolved to pixels each time getView binds a row.
	 */
	private int fontSizeId;
	private HotGalleryAdapter gAdapter;

	public TJListAdapter(Context context, List<Entry> list,
			List<Entry> hotList) {
		this.context = context;
		fontSizeId=ShareprefenceManager.getInstance(context).getFont();
		// A single gallery instance serves as the view for row 0 for the adapter's whole life.
		gallery = new MyGallery(context);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because the gallery's adapter is only ever set to a
				// HotGalleryAdapter, here and in update().
				Entry entry = ((HotGalleryAdapter) parent.getAdapter())
						.getItem(position);
				Intent intent = new Intent(TJListAdapter.this.context,
						ContentActivity.class);
				intent.putExtra(_Key.KEY_CONTENTID, entry.getContentID());
				intent.putExtra(_Key.KEY_NODEID, entry.getNodeID());
				intent.putExtra(_Key.KEY_ISHOT, true);
				TJListAdapter.this.context.startActivity(intent);
			}
		});
		gAdapter = new HotGalleryAdapter(context, hotList);
		gallery.setAdapter(gAdapter);
		// AbsListView params are used because the gallery is placed directly as a list row.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		gallery.setLayoutParams(lp);

		// A null list leaves this empty, so getCount() returns 1 and only the gallery row shows.
		this.list.clear();
		if (null != list)
			this.list.addAll(list);
	}

	// one extra row for the hot-news gallery header
	@Override
	public int getCount() {
		// For example, 10 entries give 11 rows: the gallery plus the 10 entries.
		return list.size() + 1;
	}

	@Override
	public Entry getItem(int position) {
		// Row 0 has no entry and returns null; row 3 returns list index 2.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (position == 0) {
			// A recycled view is reused for row 0 only if it is a Gallery; a recycled news row
			// passed in here is dropped in favour of the shared gallery.
			view = null == convertView ? gallery : convertView instanceof Gallery ? convertView
					: gallery;
		} else {

			final Entry entry = getItem(position);
			// The holder is never stored as a tag and convertView is not reused, so every news row
			// inflates and looks up a fresh view.
			ViewHolder holder = new ViewHolder();

			if(MFragmentManager.getInstance().isDTView(context,entry.getContentGroupName())){
				view = LayoutInflater.from(context).inflate(
						R.layout.item_tp_list, null);
			}else{
				view = LayoutInflater.from(context).inflate(
						R.layout.item_xw_list, null);
			}

			holder.icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.commentCount = (TextView) view.findViewById(R.id.txt_talkcount);
			holder.time = (TextView) view.findViewById(R.id.txt_time);
			holder.title = (TextView) view.findViewById(R.id.txt_title);
			holder.btn_play = view.findViewById(R.id.btn_play);
			// Date and comment texts are 5 px smaller than the title; a 30 px title gives 25 px
			// secondary text.
			int txtSize=context.getResources().getDimensionPixelSize(fontSizeId);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			holder.commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize-5);
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize-5);
			holder.time.setText(entry.getAddDate());
			holder.title.setText(entry.getTitle());
			
			// Only layouts that contain btn_play get a play button, so the null check covers
			// layouts without one.
			if(null!=holder.btn_play){			
				if(MFragmentManager.getInstance().isTJ_SPView(context,entry.getContentGroupName())){
					holder.btn_play.setVisibility(View.VISIBLE);
					holder.btn_play.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context,VideoplayerActivity.class);
							intent.putExtra(_Key.KEY_VIDEOURL, entry.getVideoUrl());
							context.startActivity(intent);
						}
					});
				}else{
					holder.btn_play.setVisibility(View.GONE);
				}
			}

			int zanCount = entry.getGood();
			String zan = String.valueOf(zanCount);
			// Counts above 999 are shown in thousands with at most one decimal: 1234 becomes
			// "1.2k", 1000 becomes "1k", and 999 stays "999".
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
			// The tip_pl string is formatted with the like count first and the comment count
			// second.
			String str = context.getString(R.string.tip_pl, zan, comment);
			holder.commentCount.setText(str);

			ImageLoaderHelper.getInstance(context).loadImage(holder.icon,
					_BusinessUtil.getImgUrl(entry.getImageUrl()));
			// Padding is in raw pixels, not dp.
			view.setPadding(20, 0, 20, 0);
		}
		return view;
	}

	class ViewHolder {
		TextView time;
		ImageView icon;
		TextView title;
		TextView commentCount;
		View btn_play;
	}

	/**
	 * The gallery object itself is kept, so row 0 still returns the same view; only its adapter is
	 * swapped.
	 */
	public void update(List<Entry> list, List<Entry> hotList) {
		fontSizeId=ShareprefenceManager.getInstance(context).getFont();
		gAdapter = new HotGalleryAdapter(context, hotList);
		gallery.setAdapter(gAdapter);
		this.list.clear();
		if (null != list)
			this.list.addAll(list);

		notifyDataSetChanged();
	}

	public Gallery getGallery() {
		return gallery;
	}

}
