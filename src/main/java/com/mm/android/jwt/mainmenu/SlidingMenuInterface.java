/*
 * Declares adding and removing ignored views, plus a toggled call.
 */
package com.mm.android.jwt.mainmenu;

import android.view.View;

public interface SlidingMenuInterface {
	public void addIgnoredView(View v);
	
	public void removeIgnoredView(View v);
	
	public void toggled();
}
