package com.mm.android.jwt.mainmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

/**
 * Activity whose window holds a SlidingMenu: setContentView fills the menu's above view,
 * setBehindContentView its behind view.
 */
public class SlidingFragmentActivity extends BaseFragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setContentView(View v) {
		slidingMenu.setContent(v);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		setContentView(v);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		setBehindContentView(v);
	}

	@Override
	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** There is only one menu, on the left. */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/** The activity has no action bar to slide along with the content. */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
