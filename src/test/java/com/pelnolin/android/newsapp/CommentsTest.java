/*
 * Robolectric tests of comments against the local news server. The first posts on an article after
 * login. The second likes, pages, refreshes and replies in the comment list. The third sends a
 * comment after the list failed to load offline. The network is switched through the
 * ConnectivityManager shadow, and rows are read by asking the adapter for a fresh view.
 */
package com.pelnolin.android.newsapp;

import static com.pelnolin.android.newsapp.ArticleTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.CommentActivity;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends AppTest {

	@Test
	public void commentOnAnArticleNeedsLoginAndRaisesTheCount() throws Exception {
		ContentActivity article = ArticleTest.openFirstNews(this).get();
		View editor = article.findViewById(R.id.rly_edittalk);
		// While logged out, this tap opens the login screen instead of the editor.
		article.findViewById(R.id.btn_edittalk).performClick();
		LoginActivity login = next(LoginActivity.class);
		assertEquals(View.GONE, editor.getVisibility());
		((EditText) login.findViewById(R.id.edit_username)).setText("test");
		((EditText) login.findViewById(R.id.edit_userpassword)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The login answer comes from the server, so the test waits for the login screen to close.
		waitFor(() -> login.isFinishing());

		// The count is read after login, as the baseline for the +1 check.
		int count = Integer.parseInt(text(article, R.id.txt_talkcount));
		article.findViewById(R.id.btn_edittalk).performClick();
		assertEquals(View.VISIBLE, editor.getVisibility());
		ShadowToast.reset();
		article.findViewById(R.id.btn_commitedit).performClick();
		settle();
		// Committing empty text shows no toast, even after settle lets any request finish.
		assertEquals(0, ShadowToast.shownToastCount());
		// text with & and = reaches the server whole
		String mine = "t1 评论 Q&A=好 " + System.nanoTime();
		((EditText) article.findViewById(R.id.edit_talk)).setText(mine);
		article.findViewById(R.id.btn_commitedit).performClick();
		// A successful send closes the editor, shows "评论成功" and raises the count by one.
		waitFor(() -> editor.getVisibility() == View.GONE);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("" + (count + 1), text(article, R.id.txt_talkcount));

		// with no network the send fails with the time-out tip, and the editor stays open
		network(false);
		article.findViewById(R.id.btn_edittalk).performClick();
		((EditText) article.findViewById(R.id.edit_talk)).setText("t1 没有网络");
		article.findViewById(R.id.btn_commitedit).performClick();
		// Offline, the send ends with tip_timeOut, the editor stays open and the count is
		// unchanged.
		waitFor(() -> app.getString(R.string.tip_timeOut).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, editor.getVisibility());
		assertEquals("" + (count + 1), text(article, R.id.txt_talkcount));
		network(true);
		article.findViewById(R.id.btn_caneledit).performClick();

		article.findViewById(R.id.btn_talk).performClick();
		CommentActivity comments = next(CommentActivity.class);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.list_comment)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// btn_cnew switches to the newest tab, where row 1 holds the comment just sent.
		comments.findViewById(R.id.btn_cnew).performClick();
		assertEquals(mine, cell(list, 1, R.id.txt_c_content));
	}

	@Test
	public void commentsTabsPullLikeOnceAndReply() throws Exception {
		saveReaderLogin();
		ContentActivity article = ArticleTest.openFirstNews(this).get();
		final AtomicInteger answered = new AtomicInteger();
		// Twenty comments are added straight through the business layer. response(int) counts each
		// answer.
		for (int i = 0; i < 20; i++)
			_InterfaceManager.getInstance().addComment(new _CallBack() {
				@Override
				public void response(int statuCode) {
					answered.incrementAndGet();
				}
			}, "reader", 1, 11, 1, -1, "t1 第" + i + "条");
		// Waiting for all twenty answers means the comment list is opened with them already
		// stored.
		waitFor(() -> answered.get() == 20);

		article.findViewById(R.id.btn_talk).performClick();
		CommentActivity comments = next(CommentActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.list_comment);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1 + 20, list.getCount());
		assertEquals("第一条评论，写得好", cell(list, 1, R.id.txt_c_content));
		int good = Integer.parseInt(cell(list, 1, R.id.txt_zancount));

		row(list, 1, R.id.btn_zan).performClick();
		assertEquals("" + (good + 1), cell(list, 1, R.id.txt_zancount));
		// A second like on the same comment is refused with tip_only_zan.
		row(list, 1, R.id.btn_zan).performClick();
		assertEquals(comments.getString(R.string.tip_only_zan), ShadowToast.getTextOfLatestToast());
		HomeTabsTest.pull(pull, false);
		waitFor(() -> list.getCount() > 1 + 20);
		HomeTabsTest.pull(pull, true);
		// Pulling for more grows the list past 21 rows, and a refresh brings it back to 21. The
		// like must survive that reload.
		waitFor(() -> list.getCount() == 1 + 20);
		assertEquals("" + (good + 1), cell(list, 1, R.id.txt_zancount));

		row(list, 1, R.id.btn_talk).performClick();
		assertEquals(View.VISIBLE, comments.findViewById(R.id.rly_edittalk).getVisibility());
		String mine = "t1 回复 " + System.nanoTime();
		((EditText) comments.findViewById(R.id.edit_talk)).setText(mine);
		comments.findViewById(R.id.btn_commitedit).performClick();
		waitFor(() -> comments.findViewById(R.id.rly_edittalk).getVisibility() == View.GONE);
		// the open hot tab shows the reloaded list: the two liked comments, then the reply
		waitFor(() -> list.getCount() > 3 && mine.equals(cell(list, 3, R.id.txt_c_content)));
		// A reply row shows the comment it answers in lly_superComment.
		assertEquals(View.VISIBLE, row(list, 3, R.id.lly_superComment).getVisibility());
		assertEquals("第一条评论，写得好", cell(list, 3, R.id.txt_superContent));
	}

	/**
	 * Comments that failed to load and to refresh with no network: once it is back, a sent comment
	 * shows, and so does the tab it was sent from.
	 */
	@Test
	public void commentsThatFailedToLoadShowASentCommentOnceTheNetworkIsBack() throws Exception {
		saveReaderLogin();
		startApp();
		network(false);
		Intent intent = new Intent(app, CommentActivity.class);
		intent.putExtra(_Key.KEY_NODEID, 5);
		intent.putExtra(_Key.KEY_CONTENTID, 46);
		intent.putExtra(_Key.KEY_PUBLISHMENTSYSTEMID, 1);
		// The comment screen is built directly, with the content's node, content and system ids,
		// while the network is off. Its first load therefore fails.
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.list_comment);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		HomeTabsTest.pull(pull, true);
		settle();
		// After the failed load and the failed refresh, only one row remains.
		assertEquals(1, list.getCount());

		network(true);
		comments.findViewById(R.id.btn_edittalk).performClick();
		String mine = "t46 评论 " + System.nanoTime();
		((EditText) comments.findViewById(R.id.edit_talk)).setText(mine);
		comments.findViewById(R.id.btn_commitedit).performClick();
		// The sent comment must appear without a manual reload, as row 1 of two rows.
		waitFor(() -> list.getCount() == 2 && mine.equals(cell(list, 1, R.id.txt_c_content)));
		comments.findViewById(R.id.btn_cnew).performClick();
		// Switching to the newest tab also shows it first.
		assertEquals(mine, cell(list, 1, R.id.txt_c_content));
	}

	private static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Off sets no active network. On sets a connected Wi-Fi NetworkInfo.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static View row(ListView list, int position, int id) {
		// A fresh view from the adapter, with no convertView, reflects the adapter's current data.
		// It does not depend on the ListView having laid out any child views.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static String cell(ListView list, int position, int id) {
		return ((TextView) row(list, position, id)).getText().toString();
	}
}
