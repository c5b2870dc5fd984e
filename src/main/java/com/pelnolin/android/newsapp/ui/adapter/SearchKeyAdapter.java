/*
 * Lists saved search keys, one TextView row per key. The given Set is copied once into a list, so
 * positions index that copy and row order is the set's iteration order.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolin.android.newsapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Saved search keys, one per row; getItem gives the key.
 */
public class SearchKeyAdapter extends BaseAdapter {
	private Context context;
	private List<String> keys;

	public SearchKeyAdapter(Context context, Set<String> keys) {
		this.context = context;
		// This is a copy, so keys added to or removed from the set later only show in a new
		// adapter.
		this.keys = new ArrayList<String>(keys);
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public String getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when there is none to recycle. The text is set on every
			// call, so recycled rows never keep an old key.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_searchkey_list, null);
		}
		((TextView) convertView.findViewById(R.id.txt_key)).setText(getItem(position));
		return convertView;
	}
}
