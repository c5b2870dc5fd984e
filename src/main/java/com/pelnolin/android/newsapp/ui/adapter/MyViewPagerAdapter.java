/*
 * Supplies share pages to a ViewPager. Each page view holds a GridView filled by a SharedAdapter
 * built from that page's row of icons, labels and share keys. A tapped cell passes the adapter's
 * String item to the OnShareListener, if one is set. The page views themselves serve as the page
 * objects.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.pelnolin.android.newsapp.R;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;
	private Context conetxt;
	/**
	 * icons, names and shares are parallel tables indexed by page, then by cell. The first row has
	 * eight cells and the second four, so the view list may hold at most two pages.
	 */
	private int[][] icons = {
			{ R.drawable.weixin, R.drawable.wxp, R.drawable.qq,
					R.drawable.qq, R.drawable.sinaweibo,
					R.drawable.renren, R.drawable.yx,
					R.drawable.copylink },
			{ R.drawable.message, R.drawable.email, R.drawable.facebook,

			R.drawable.twitter } };
	private int[][] names = {
			{ R.string.shared_wx, R.string.shared_wxp,
					R.string.shared_qq, R.string.shared_qqk,
					R.string.shared_xl, R.string.shared_rr,
					R.string.shared_yx, R.string.shared_lj },
			{ R.string.shared_xx, R.string.shared_yj,
					R.string.shared_facebook, R.string.shared_twitter } };
	private String[][] shares = {
			{ "Wechat", "WechatMoments", "QQ", QZone.NAME,
					SinaWeibo.NAME, "Renren", "YouDao",
					 "LinkedIn" },
			{ "ShortMessage", "Email", "Facebook", "Twitter" } };

	public MyViewPagerAdapter(Context context, List<View> mListViews) {
		this.conetxt = context;
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches only the view; it stays in mListViews and is added again when the page is
		// instantiated.
		container.removeView(mListViews.get(position));

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		GridView gView = (GridView) view.findViewById(R.id.grid_view);
		// A new SharedAdapter and click listener are set each time the page is instantiated.
		SharedAdapter adapter = new SharedAdapter(conetxt, icons[position],
				names[position], shares[position]);
		gView.setAdapter(adapter);
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedAdapter adapter = (SharedAdapter) parent.getAdapter();
				String name = adapter.getItem(position);
				if (listener != null) {
					listener.onShare(name);
				}
			}
		});

		// Returning the view itself lets isViewFromObject match by identity.
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;

	}

	OnShareListener listener;

	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;

	}

	public interface OnShareListener {
		public void onShare(String name);
	}
}
