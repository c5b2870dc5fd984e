/*
 * Contract for an activity that hosts a sliding menu: it sets the behind view in three ways,
 * exposes the SlidingMenu, and shows, hides or toggles the menu and content.
 */
package com.mm.android.jwt.mainmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	public void setBehindContentView(int id);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public void setBehindContentView(View v);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
