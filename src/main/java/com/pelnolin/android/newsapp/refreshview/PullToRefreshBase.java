package com.pelnolin.android.newsapp.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.R;

/**
 * Wraps a list with two pull indicators: the list's header row, hidden by a negative top padding,
 * and a footer under the list's bottom, shown by moving the list up. Pulled down at the list's top
 * past the indicator's height, letting go refreshes (type 1); pulled up at its end, it loads more
 * (type 2). onRefreshComplete() ends either.
 */
public abstract class PullToRefreshBase<T extends ListView> extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private T refreshableView;
	private View header, footer;
	private int indicatorHeight;
	private OnRefreshListener listener;
	private int refreshType = 1;
	private int state = PULL;
	private float startX, startY;
	private final int touchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		header.measure(0, 0);
		indicatorHeight = header.getMeasuredHeight();
		header.setPadding(0, -indicatorHeight, 0, 0);
		footer.setVisibility(INVISIBLE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The list takes the XML attributes (divider, padding...), but the id stays on this view.
		setPadding(0, 0, 0, 0);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.addHeaderView(header, null, false);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 1 for a pull down (refresh), 2 for a pull up (load more). */
	public int getRefreshType() {
		return refreshType;
	}

	/** Hides the indicator again. */
	public void onRefreshComplete() {
		setPull(0);
		show(refreshType == 1 ? header : footer, PULL);
	}

	/** Shows px of the indicator: the header grows at the list's top, or the list moves up off the footer. */
	private void setPull(int px) {
		if (refreshType == 1) {
			header.setPadding(0, px - indicatorHeight, 0, 0);
		} else {
			footer.setVisibility(px > 0 ? VISIBLE : INVISIBLE);
			refreshableView.setTranslationY(-px);
		}
	}

	private boolean isAtTop() {
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= 0;
	}

	private boolean isAtEnd() {
		ListView l = refreshableView;
		return l.getLastVisiblePosition() == l.getCount() - 1
				&& l.getChildAt(l.getChildCount() - 1).getBottom() <= l.getHeight();
	}

	private void show(View v, int s) {
		state = s;
		ImageView image = (ImageView) v.findViewById(R.id.pull_to_refresh_image);
		image.setVisibility(s == REFRESHING ? GONE : VISIBLE);
		// the arrow points the way to pull, and turns round once letting go will start
		image.setImageResource((refreshType == 1) == (s == PULL) ? R.drawable.pulltorefresh_down_arrow
				: R.drawable.pulltorefresh_up_arrow);
		v.findViewById(R.id.pull_to_refresh_progress).setVisibility(s == REFRESHING ? VISIBLE : GONE);
		((TextView) v.findViewById(R.id.pull_to_refresh_text)).setText(s == RELEASE ? R.string.pull_to_refresh_release_label
				: s == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: refreshType == 1 ? R.string.pull_to_refresh_pull_down_label
				: R.string.pull_to_refresh_pull_up_label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			if (state != REFRESHING && Math.abs(dy) > touchSlop
					&& Math.abs(dy) > Math.abs(ev.getX() - startX)) {
				if (dy > 0 ? isAtTop() : isAtEnd()) {
					refreshType = dy > 0 ? 1 : 2;
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View v = refreshType == 1 ? header : footer;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// only a pull taken over from the list is handled here
			return false;
		case MotionEvent.ACTION_MOVE:
			// half the finger's way, towards the list's middle
			float pull = (ev.getY() - startY) / (refreshType == 1 ? 2 : -2);
			setPull((int) Math.max(0, pull));
			show(v, pull >= indicatorHeight ? RELEASE : PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				setPull(indicatorHeight);
				show(v, REFRESHING);
				listener.onRefresh();
			} else {
				onRefreshComplete();
			}
			break;
		}
		return true;
	}
}
