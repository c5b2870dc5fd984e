/*
 * Tests the search screen, opened from menu item 1. Pressing enter with an empty field starts
 * nothing. Pressing enter with a keyword opens one results screen titled with the keyword, whose
 * rows open articles. The keyword is then saved, so reopening search lists it and tapping it opens
 * the same search.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SearchActivity;
import com.pelnolin.android.newsapp.ui.SearchContentActivity;

import org.junit.Test;

public class SearchTest extends AppTest {

	private SearchActivity openSearch(MainActivity main) {
		ListView menu = (ListView) main.findViewById(R.id.list_menu);
		// This uses the menu's on-screen child, so the menu must already be laid out.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		return next(SearchActivity.class);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void pressEnter(View view) {
		// The key down and its up together make a single enter press.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void enterSearchesAndSavesTheKeyWhichOpensItsSearchAgain() throws Exception {
		MainActivity main = startApp();
		SearchActivity search = openSearch(main);
		EditText edit = (EditText) search.findViewById(R.id.edit_search);
		pressEnter(edit);
		assertNull(shadowOf(app).getNextStartedActivity());
		edit.setText("国际");
		pressEnter(edit);
		SearchContentActivity results = next(SearchContentActivity.class);
		// After the one results screen is taken, nothing else is queued.
		assertNull("one press opens one results screen", shadowOf(app).getNextStartedActivity());
		assertEquals("国际", text(results.getWindow().getDecorView(), R.id.txt_title));
		ListView list = (ListView) results.findViewById(R.id.list_search);
		// Six results are expected for this keyword. The idle that follows lets the rows be laid
		// out before child 0 is read.
		waitFor(() -> list.getCount() == 6);
		idle(100);
		View row = list.getChildAt(0);
		String title = text(row, R.id.txt_title);
		assertTrue(title, title.startsWith("国际快讯"));
		list.performItemClick(row, 0, 0);
		ContentActivity content = next(ContentActivity.class);
		assertEquals(title, text(content.getWindow().getDecorView(), R.id.txt_title));

		// Reopening search shows exactly one saved key, the one just searched.
		ListView keys = (ListView) openSearch(main).findViewById(R.id.list_searchkey);
		idle(100);
		assertEquals(1, keys.getCount());
		assertEquals("国际", text(keys.getChildAt(0), R.id.txt_key));
		keys.performItemClick(keys.getChildAt(0), 0, 0);
		assertEquals("国际", text(next(SearchContentActivity.class).getWindow().getDecorView(), R.id.txt_title));
	}
}
