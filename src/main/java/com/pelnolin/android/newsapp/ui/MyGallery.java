package com.pelnolin.android.newsapp.ui;

import android.content.Context;
import android.widget.Gallery;

/**
 * The hot-news gallery, the first row of the recommended list. It sits in the home tabs' pager,
 * so it says it can scroll while it has items on that side: the pager then leaves the swipe to it.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		int p = getSelectedItemPosition();
		return direction < 0 ? p > 0 : p >= 0 && p < getCount() - 1;
	}
}
