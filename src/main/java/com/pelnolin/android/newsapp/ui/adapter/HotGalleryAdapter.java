/*
 * Adapter for the hot-news gallery. It draws the entry list held by CmsListAdapter. Each item view
 * is inflated once, and its ImageView and TextView are cached in a ViewHolder set as the view's
 * tag. Every bind sets the entry's title and asks ImageLoaderHelper to load the image from the URL
 * that _BusinessUtil.getImgUrl builds from the entry's image path.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.business._BusinessUtil;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;

import java.util.List;

/**
 * Hot-news gallery: the entry list of CmsListAdapter, each item showing an entry's image and title.
 */
public class HotGalleryAdapter extends CmsListAdapter {
	private Context context;

	public HotGalleryAdapter(Context context, List<Entry> list) {
		super(context, list);
		this.context = context;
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
		// The holder is read from the tag for both new and recycled views, so a single bind path
		// serves both.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(entry.getTitle());
		// The load is requested on each bind, which points a recycled view's ImageView at the new
		// entry's image.
		ImageLoaderHelper.getInstance(context).loadImage(holder.icon,
				_BusinessUtil.getImgUrl(entry.getImageUrl()));
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
