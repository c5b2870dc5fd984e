package com.mm.android.jwt.mainmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu (behind view) under the content (above view). Opening slides the content right until
 * only behindOffset px of it remain; each view's CanvasTransformer is applied while it draws.
 */
public class SlidingMenu extends ViewGroup {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View behind;
	private View above;
	private int behindOffset;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;
	private int touchModeAbove;
	private List<View> ignoredViews = new ArrayList<View>();

	/** 0 closed .. 1 open, as drawn now. */
	private float percentOpen;
	/** Where the menu is going: read by isMenuShowing even while it still moves. */
	private boolean showing;
	private ValueAnimator animator;

	private final int touchSlop;
	/** Width of the content's left edge that a drag must start on when touchModeAbove is 0. */
	private final int edgeWidth;
	private float downX, downY, lastX;
	private boolean canDrag, dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeWidth = (int) (32 * getResources().getDisplayMetrics().density);
	}

	public void setContent(View v) {
		if (above != null) {
			removeView(above);
		}
		above = v;
		addView(above);
	}

	public void setMenu(View v) {
		if (behind != null) {
			removeView(behind);
		}
		behind = v;
		addView(behind, 0);
		setPercentOpen(percentOpen);
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		requestLayout();
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		behindTransformer = t;
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
		aboveTransformer = t;
	}

	/** 0: only a drag from the content's left edge opens the menu; otherwise a drag from anywhere. */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public void removeIgnoredView(View v) {
		ignoredViews.remove(v);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		moveTo(true);
	}

	public void showContent() {
		moveTo(false);
	}

	private void moveTo(boolean open) {
		showing = open;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(percentOpen, open ? 1 : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setPercentOpen((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setPercentOpen(float p) {
		percentOpen = p;
		if (above != null) {
			above.setTranslationX(p * menuWidth());
		}
		if (behind != null) {
			// hidden when closed, so touches the content leaves never reach the menu
			behind.setVisibility(p > 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY), hSpec);
		}
		if (above != null) {
			above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (behind != null) {
			behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		}
		if (above != null) {
			above.layout(0, 0, r - l, b - t);
		}
		setPercentOpen(percentOpen);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer t = child == behind ? behindTransformer : aboveTransformer;
		if (t == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		t.transformCanvas(canvas, percentOpen);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return more;
	}

	private boolean onIgnoredView(MotionEvent ev) {
		Rect r = new Rect();
		int[] loc = new int[2];
		for (View v : ignoredViews) {
			v.getLocationOnScreen(loc);
			r.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
			if (r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/** Starts a drag once the finger has moved sideways past the touch slop. */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && (showing || dx > 0)) {
			dragging = true;
			lastX = ev.getX();
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (showing) {
				// the part of the content still in sight takes the touch: drag or tap to close
				canDrag = downX >= percentOpen * menuWidth();
				return canDrag;
			}
			canDrag = (touchModeAbove != 0 || downX < edgeWidth) && !onIgnoredView(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			return canDrag && startDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return canDrag;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				if (animator != null) {
					animator.cancel();
				}
				float p = percentOpen + (ev.getX() - lastX) / Math.max(1, menuWidth());
				lastX = ev.getX();
				setPercentOpen(Math.max(0, Math.min(1, p)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				moveTo(percentOpen > 0.5f);
			} else if (showing) {
				showContent();
			}
			dragging = false;
			return true;
		}
		return true;
	}
}
