/*
 * Walks the settings page, reached through menu item 2. Cleaning the cache gives a toast, and the
 * about screen shows the version. Choosing the big font moves the marker and then applies to lists
 * and articles. A new MainActivity is started after the change, and its list row and article body
 * are checked for the big font.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.ui.AboutActivity;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SetFontSizeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	@Test
	public void settingsSetTheFontOfListsAndArticleCleanTheCacheAndShowAbout() throws Exception {
		MainActivity main = startApp();
		ListView menu = (ListView) main.findViewById(R.id.list_menu);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		idle(100);
		main.findViewById(R.id.rly_clean).performClick();
		assertEquals(app.getString(R.string.tip_clean_ok), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.rly_about).performClick();
		TextView version = (TextView) next(AboutActivity.class).findViewById(R.id.txt_subtitle);
		// The about screen shows the version label and the version joined by a space.
		assertEquals(app.getString(R.string.setting_version) + " 1.0", version.getText().toString());

		main.findViewById(R.id.rly_fontctrl).performClick();
		SetFontSizeActivity font = next(SetFontSizeActivity.class);
		// The medium size is marked before any change.
		assertEquals(View.VISIBLE, font.findViewById(R.id.img_mid).getVisibility());
		font.findViewById(R.id.font_big).performClick();
		assertEquals(View.VISIBLE, font.findViewById(R.id.img_big).getVisibility());
		assertEquals(View.GONE, font.findViewById(R.id.img_mid).getVisibility());

		// A fresh main screen builds its list after the font change, so its rows use the new size.
		main = startApp();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullrefresh)).getRefreshableView();
		idle(100);
		// Child views are indexed from the first visible row, so adapter position 2 is offset by
		// getFirstVisiblePosition.
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		TextView title = (TextView) row.findViewById(R.id.txt_title);
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.font_big), (int) title.getTextSize());
		list.performItemClick(row, 2, 2);
		WebView body = (WebView) next(ContentActivity.class).findViewById(R.id.txt_content);
		// With the big font, the article body uses a text zoom of 130.
		assertEquals(130, body.getSettings().getTextZoom());
	}
}
