/*
 * One page of the share grid. Three parallel arrays give each cell its icon resource, its name
 * string resource and the share platform name that getItem returns for that position.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.R;

/**
 * One page of the share grid. icons, names and shares are parallel; getItem gives the share
 * platform name of a cell.
 */
public class SharedAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private int[] names;
	private String[] shares;

	public SharedAdapter(Context context, int[] icons, int[] names, String[] shares) {
		this.context = context;
		// The arrays are kept as given, not copied, so a caller's later changes show on the next
		// getView.
		this.icons = icons;
		this.names = names;
		this.shares = shares;
	}

	@Override
	public int getCount() {
		// The count comes from shares alone. icons and names must have at least as many entries,
		// or getView throws ArrayIndexOutOfBoundsException.
		return shares.length;
	}

	@Override
	public String getItem(int position) {
		return shares[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_share_grid, null);
		}
		((ImageView) convertView.findViewById(R.id.img_icon))
				.setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.txt_name))
				.setText(names[position]);
		// The view is rebound on every call, recycled or new, so it always shows the cell at
		// position.
		return convertView;
	}
}
