/*
 * Opens the first news article and drives its share panel. The panel's pager holds two grid pages,
 * one of 8 platforms and one of 4. Tapping a platform prints a line that the test captures from
 * System.out and checks for the platform and the article link. The copy-link cell instead shows a
 * toast and puts the link on the clipboard. The cancel button hides the panel again.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.ui.ContentActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

	@Test
	public void sharePanelSharesTheLinkOrCopiesIt() throws Exception {
		ContentActivity article = ArticleTest.openFirstNews(this).get();
		View panel = article.findViewById(R.id.lly_shared);
		article.findViewById(R.id.btn_share).performClick();
		// Waits 500 ms after the tap, then checks that the panel is visible.
		idle(500);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ViewPager pager = (ViewPager) article.findViewById(R.id.grid_shared);
		assertEquals(2, pager.getAdapter().getCount());
		// Pages are matched by cell count, 8 and 4, so the lookup does not depend on the order of
		// the pager's children.
		GridView first = grid(pager, 8), second = grid(pager, 4);
		assertEquals("微信", name(first, 0));
		assertEquals("复制链接", name(first, 7));
		assertEquals("短信", name(second, 0));
		assertEquals("Twitter", name(second, 3));

		// The link is built from the server base, node 11 and content 1.
		String link = server.baseUrl() + "page/11/1.html";
		String shared = share(first, 0);
		// A link-type share carries the link as url=, while the mail share below carries it as
		// text=.
		assertTrue(shared, shared.contains("shared to Wechat") && shared.contains("url=" + link));
		assertEquals("邮件", name(second, 1));
		shared = share(second, 1);
		assertTrue(shared, shared.contains("shared to Email:") && shared.contains("text=" + link));
		shared = share(second, 0);
		assertTrue(shared, shared.contains("shared to ShortMessage:"));

		// Cell 7 of the first page copies the link. The clipboard holds it as a URI item, not as
		// text.
		first.performItemClick(null, 7, 7);
		assertEquals(article.getString(R.string.tip_linkedin), ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getUri().toString());

		article.findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** Taps a platform and returns what the share SDK stand-in printed. */
	private static String share(GridView grid, int position) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream sdk = new ByteArrayOutputStream();
		// Output is captured with autoflush in UTF-8 and decoded as UTF-8, so non-ASCII text
		// survives the round trip. The finally block restores System.out even if the click throws.
		System.setOut(new PrintStream(sdk, true, "UTF-8"));
		try {
			grid.performItemClick(null, position, position);
		} finally {
			System.setOut(out);
		}
		return sdk.toString("UTF-8");
	}

	private static GridView grid(ViewPager pager, int cells) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (grid.getAdapter().getCount() == cells)
				return grid;
		}
		// Fails the test when no page has that many cells.
		throw new AssertionError("no page of " + cells);
	}

	private static String name(GridView grid, int position) {
		// The label is read from a view built by the adapter, so the page does not need to be laid
		// out.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txt_name)).getText().toString();
	}
}
