package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Hot-news gallery: each item shows an entry's image and title. Keeps its own copy of the entries;
 * a null list leaves it empty.
 */
public class HotGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<Entry> list = new ArrayList<Entry>();

	public HotGalleryAdapter(Context context, List<Entry> list) {
		this.context = context;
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
					R.layout.item_tuijian_gallery, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(entry.getTitle());
		ImageLoaderHelper.getInstance(context).loadImage(holder.icon,
				_BusinessUtil.getImgUrl(entry.getImageUrl()));
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
