/*
 * Drives the home screen's view pager through its pages and checks what each page's list shows and
 * does. The one test checks the tab strip's six titles, then the first page's list with its
 * gallery row, load-more and refresh pulls and opening articles. Next it covers the second page's
 * bar of child nodes, where each node keeps its own paging, and finally the play button on the
 * third and fourth pages. The helpers page, pullList and pull are package-visible; page finds a
 * fragment by the tag that FragmentPagerAdapter gives its children, and pull fakes a finger
 * gesture on a pull-to-refresh list.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.fragment.FragmentHome;
import com.pelnolin.android.newsapp.ui.fragment.FragmentTJ;
import com.pelnolin.android.newsapp.ui.fragment.FragmentTP;
import com.pelnolin.android.newsapp.ui.fragment.FragmentXW;

import java.util.List;

import org.junit.Test;

public class HomeTabsTest extends AppTest {

	@Test
	public void tabsListPullAndOpenArticles() throws Exception {
		MainActivity main = startApp();
		// The tabs view wraps a strip whose children are the tab title views, one per page, in
		// page order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		String[] names = { "推荐", "新闻", "图片", "视频", "轮播", "财经" };
		assertEquals(names.length, strip.getChildCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) strip.getChildAt(i)).getText().toString());

		Fragment tj = page(main, 0);
		assertTrue(tj instanceof FragmentTJ);
		PullToRefreshListView pull = pullList(tj);
		ListView list = pull.getRefreshableView();
		// Two rows come before the 20 entries, and position 1 is the gallery row fetched below.
		assertEquals(1 + 1 + 20, list.getCount());
		Gallery gallery = (Gallery) list.getAdapter().getView(1, null, list);
		// A pull up at the end loads 3 more entries (20 to 23), and a pull down at the top
		// refreshes back to 20.
		pull(pull, false);
		waitFor(() -> list.getCount() == 1 + 1 + 23);
		pull(pull, true);
		waitFor(() -> list.getCount() == 1 + 1 + 20);

		gallery.performItemClick(null, 0, 0);
		assertEquals("轮播快讯 第1条", title(next(ContentActivity.class)));
		// Position 2 is the first row after the two leading rows.
		list.performItemClick(null, 2, 2);
		assertEquals("国内快讯 第2条", title(next(ContentActivity.class)));

		Fragment xw = page(main, 1);
		assertTrue(xw instanceof FragmentXW);
		// The bar holds one child view per child node of this page, and each child has its own
		// btn_c button.
		ViewGroup bar = (ViewGroup) xw.getView().findViewById(R.id.lly_childnode);
		pull = pullList(xw);
		ListView news = pull.getRefreshableView();
		assertEquals(2, bar.getChildCount());
		// One leading row plus 20 entries. After a load-more adds 5, adapter position 21 (1 + 20)
		// is the first newly loaded row.
		assertEquals(1 + 20, news.getCount());
		pull(pull, false);
		waitFor(() -> news.getCount() == 1 + 25);
		assertEquals("国内快讯 第21条", ((TextView) news.getAdapter().getView(21, null, news).findViewById(R.id.txt_title)).getText().toString());
		// each node pages on its own: a refresh of 国际 leaves 国内 at its last page
		bar.getChildAt(1).findViewById(R.id.btn_c).performClick();
		idle(100);
		// The list object is kept so the wait below can compare by identity: the refresh has
		// landed once node 12 maps to a different list object.
		List<Entry> abroad = _DataManager.getInstance().getEntryList(12);
		pull(pull, true);
		waitFor(() -> _DataManager.getInstance().getEntryList(12) != abroad);
		bar.getChildAt(0).findViewById(R.id.btn_c).performClick();
		idle(100);
		// Back on the first node, its 25 entries from before the other node's refresh are still
		// there.
		assertEquals(1 + 25, news.getCount());
		pull(pull, false);
		// A second load-more on the first node adds nothing, so the test waits for the list's
		// vertical offset to return to 0 before checking that the count is unchanged.
		waitFor(() -> news.getTranslationY() == 0);
		assertEquals(1 + 25, news.getCount());
		pull(pull, true);
		waitFor(() -> news.getCount() == 1 + 20);
		bar.getChildAt(1).findViewById(R.id.btn_c).performClick();
		// No wait is needed here: switching to the refreshed second node shows one leading row
		// plus its 6 entries at once.
		assertEquals(1 + 6, news.getCount());
		news.performItemClick(null, 1, 1);
		assertEquals("国际快讯 第1条", title(next(ContentActivity.class)));

		// Pages 2 and 3 are both FragmentTP, yet only page 3 shows a play button on its first
		// entry row.
		assertEquals(View.GONE, playButton(main, 2));
		assertEquals(View.VISIBLE, playButton(main, 3));
	}

	/**
	 * Uses setCurrentItem without smooth scrolling, then idles 100 ms so the pager can attach the
	 * page. The result can be null if the fragment for that position was never created.
	 */
	static Fragment page(MainActivity main, int position) throws Exception {
		FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentById(R.id.content);
		((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(position, false);
		idle(100);
		return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private static int playButton(MainActivity main, int position) throws Exception {
		Fragment tp = page(main, position);
		assertTrue(tp instanceof FragmentTP);
		ListView list = pullList(tp).getRefreshableView();
		// The row is built fresh through the adapter rather than taken from the on-screen
		// children, so layout does not matter.
		return list.getAdapter().getView(1, null, list).findViewById(R.id.btn_play).getVisibility();
	}

	static PullToRefreshListView pullList(Fragment page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.pullrefresh);
	}

	private static String title(ContentActivity article) {
		return ((TextView) article.findViewById(R.id.txt_title)).getText().toString();
	}

	/** A finger pulling the list down at its top, or up at its end, then letting go. */
	static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Twenty scrolls of 1000 px each make sure the list sits at its top, for a pull down, or
		// at its end, for a pull up, before the gesture starts.
		for (int i = 0; i < 20; i++)
			list.scrollListBy(down ? -1000 : 1000);
		int dy = down ? 1 : -1;
		// Traced for a pull down: the finger goes down at y 300, moves to 330 and then 600, and
		// lifts at 600. A pull up goes 300, 270, 0.
		touch(view, MotionEvent.ACTION_DOWN, 300);
		touch(view, MotionEvent.ACTION_MOVE, 300 + dy * 30);
		touch(view, MotionEvent.ACTION_MOVE, 300 + dy * 300);
		touch(view, MotionEvent.ACTION_UP, 300 + dy * 300);
	}

	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, x is fixed at 50 and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}
}
