/*
 * Binds search result entries to item_xw_list rows with title, date and a like and comment count
 * line. The icon is kept hidden, so no image is loaded. The constructor and update copy the
 * entries into the adapter's list, and update rereads the font size preference before refreshing.
 * Recycled rows reuse a ViewHolder stored in the view tag.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchCmsListAdapter extends BaseAdapter {
	private Context context;
	private List<Entry> list = new ArrayList<Entry>();
	/**
	 * Dimension resource id from preferences, converted to pixels on each bind.
	 */
	private int fontSizeId;

	public SearchCmsListAdapter(Context context, List<Entry> list) {
		this.context = context;
		this.fontSizeId = ShareprefenceManager
				.getInstance(context).getFont();
		this.list.clear();
		// A null list leaves the adapter empty.
		if (list != null) {
			this.list.addAll(list);
		}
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
		Entry entry = getItem(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xw_list, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.txt_talkcount);
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		int txtSize = context.getResources().getDimensionPixelSize(fontSizeId);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		// Secondary text is 5 px smaller than the title, so 36 px becomes 31 px.
		holder.commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				txtSize - 5);
		holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize - 5);
		int zanCount = entry.getGood();
		String zan = String.valueOf(zanCount);
		// Above 999 the count is shown in thousands with at most one decimal: 2560 gives "2.6k".
		if (zanCount > 999) {
			zan = new DecimalFormat("#.#").format(zanCount / 1000f) + "k";
		}
		int comments = entry.getComments();
		String comment = String.valueOf(comments);
		if (comments > 999) {
			comment = new DecimalFormat("#.#").format(comments / 1000f) + "k";
		}
		String str = context.getString(R.string.tip_pl, zan, comment);
		holder.commentCount.setText(str);
		holder.time.setText(entry.getAddDate());
		holder.title.setText(entry.getTitle());
		// The shared layout includes an icon view, and it is hidden on every bind.
		holder.icon.setVisibility(View.GONE);
		return convertView;
	}

	public void update(List<Entry> list) {
		this.fontSizeId = ShareprefenceManager
				.getInstance(context).getFont();
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		// Rows are refreshed only after the new list and font id are in place.
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView commentCount;
		TextView time;
	}

}
