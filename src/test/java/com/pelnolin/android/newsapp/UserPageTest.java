/*
 * Runs the user page end to end against the test server: each test registers a fresh account under
 * a new phone number, logs it in from the app's start and opens the user page from the menu
 * header. The tests change the nickname and password, log out and back in, check that an empty
 * nickname or a wrong old password leaves their screens open, and page through the user's comments
 * and the replies to them. Screens opened from the page are taken with next(), and their results
 * are handed back to the main screen by hand with receiveResult. Comments are added straight
 * through _InterfaceManager rather than through the UI.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.ModifyNickNameActivity;
import com.pelnolin.android.newsapp.ui.MyTalkActivity;
import com.pelnolin.android.newsapp.ui.fragment.FragmentHome;
import com.pelnolin.android.newsapp.user.ModifyPsActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserPageTest extends AccountTest {

	/** Logs a new user in from the start and opens the user page from the menu header. */
	private MainActivity openUserPage(String name, String password) throws Exception {
		MainActivity main = startApp();
		logIn(main, name, password);
		// Once logged in, the same header click opens the user page inside the main screen, so its
		// views are looked up on main.
		main.findViewById(R.id.head_icon).performClick();
		idle(100);
		return main;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void userPageChangesNicknameAndPasswordAndLogsOut() throws Exception {
		String phone = newPhone(), name = newUser(phone, "pw1");
		MainActivity main = openUserPage(name, "pw1");
		// The account was registered without a nickname, so the page shows its user name.
		assertEquals(name, text(main.findViewById(R.id.txt_nickname)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rly_modifyps).getVisibility());

		tap(main.findViewById(R.id.rly_nickname));
		ModifyNickNameActivity nick = next(ModifyNickNameActivity.class);
		((EditText) nick.findViewById(R.id.edit_username)).setText("n" + phone);
		nick.findViewById(R.id.btn_commit).performClick();
		waitFor(nick::isFinishing);
		// Handing the result back is what makes the page show the new nickname.
		shadowOf(main).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), null);
		assertEquals("n" + phone, text(main.findViewById(R.id.txt_nickname)));

		tap(main.findViewById(R.id.rly_modifyps));
		ModifyPsActivity ps = next(ModifyPsActivity.class);
		((EditText) ps.findViewById(R.id.edit_username)).setText("pw1");
		((EditText) ps.findViewById(R.id.edit_userpassword)).setText("pw2");
		ps.findViewById(R.id.btn_login).performClick();
		waitFor(ps::isFinishing);
		// The success toast is checked only after the screen has finished, once the server has
		// answered.
		assertEquals(app.getString(R.string.tip_modifyps_ok), ShadowToast.getTextOfLatestToast());

		tap(main.findViewById(R.id.btn_logout));
		idle(100);
		assertFalse(UserManager.getInstance().isLogin());
		assertFalse(ShareprefenceManager.getInstance(app).isOnline());
		// Logging out brings back the home fragment, and the header asks for a login again.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentHome);
		assertEquals(app.getString(R.string.user_clicklogin), text(main.findViewById(R.id.name)));

		// Logging in with pw2 proves the password really changed, and the header then shows the
		// nickname saved on the server.
		logIn(main, name, "pw2");
		assertEquals("n" + phone, text(main.findViewById(R.id.name)));
	}

	@Test
	public void emptyNicknameIsNotSentAndChangePasswordShowsTheTipOrTheServersRefusal() throws Exception {
		String phone = newPhone(), name = newUser(phone, "pw1");
		MainActivity main = openUserPage(name, "pw1");
		tap(main.findViewById(R.id.rly_nickname));
		ModifyNickNameActivity nick = next(ModifyNickNameActivity.class);
		nick.findViewById(R.id.btn_commit).performClick();
		// The button stays and the screen stays open, so an empty nickname is never sent.
		assertEquals(View.VISIBLE, nick.findViewById(R.id.btn_commit).getVisibility());
		assertFalse(nick.isFinishing());

		tap(main.findViewById(R.id.rly_modifyps));
		ModifyPsActivity ps = next(ModifyPsActivity.class);
		View button = ps.findViewById(R.id.btn_login);
		((EditText) ps.findViewById(R.id.edit_userpassword)).setText("pw2");
		// The old password field (edit_username) is still empty, so a local tip is shown and
		// nothing is sent.
		button.performClick();
		assertEquals(app.getString(R.string.user_ps_tip_null), ShadowToast.getTextOfLatestToast());
		((EditText) ps.findViewById(R.id.edit_username)).setText("bad");
		button.performClick();
		assertEquals(View.VISIBLE, ps.findViewById(R.id.bar_loading).getVisibility());
		// The button is hidden while the request runs, so its return marks the server's answer.
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		// The server's refusal text is shown as it stands.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ps.findViewById(R.id.bar_loading).getVisibility());
		assertFalse(ps.isFinishing());
	}

	/** Adds a comment on article 1 as userName (reference -1: none) through the business layer. */
	private static void comment(String userName, int reference, String text) throws Exception {
		final boolean[] back = new boolean[1];
		_InterfaceManager.getInstance().addComment(new _CallBack() {
			@Override
			public void response(int statuCode) {
				// Only the status-code callback is used to learn that the comment was stored.
				back[0] = true;
			}
		}, userName, 1, 11, 1, reference, text);
		waitFor(() -> back[0]);
	}

	/** A finger scrolls the list to its top (down: refresh) or end (up: load more), pulls it on and lets go. */
	private static void pull(PullToRefreshListView pullList, boolean down) {
		ListView list = pullList.getRefreshableView();
		idle(100);
		// The list is scrolled to its very top or end first, because the pull is taken over only
		// there.
		while (list.canScrollList(down ? -1 : 1)) {
			list.scrollListBy(down ? -100 : 100);
		}
		long t = SystemClock.uptimeMillis();
		// For a pull down the ys are 20, 58, 400, 400: the 38 px first move lets the view take the
		// gesture once it is past the touch slop. The second move gives a pull of 380 / 2 = 190
		// px, which must reach the indicator's height so that letting go starts the refresh. A
		// pull up mirrors this from 400 to 20.
		int from = down ? 20 : 400, dy = down ? 380 : -380;
		int[] ys = { from, from + dy / 10, from + dy, from + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// x stays at 10 and every event shares the time t, so the move is purely vertical.
			pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	private static int rows(ListView list) {
		// The pull header is a header view and is not counted as a row.
		return list.getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void myCommentsPageAndRefreshAndRepliesToMeQuoteThem() throws Exception {
		String phone = newPhone(), name = newUser(phone, "pw1");
		MainActivity main = openUserPage(name, "pw1");
		// Twenty-one comments: one more than the first page holds.
		for (int i = 0; i <= 20; i++) {
			comment(name, -1, "c" + i);
		}
		tap(main.findViewById(R.id.rly_mytalk));
		MyTalkActivity talk = next(MyTalkActivity.class);
		PullToRefreshListView pullList = (PullToRefreshListView) talk.findViewById(R.id.list_talk);
		ListView list = pullList.getRefreshableView();
		assertEquals(app.getString(R.string.user_mytalk), text(talk.findViewById(R.id.txt_title)));
		waitFor(() -> rows(list) == 20);
		pull(pullList, false);
		waitFor(() -> rows(list) == 21);
		pull(pullList, true);
		// A refresh goes back to the first page of 20, newest first.
		waitFor(() -> rows(list) == 20);
		Comment newest = (Comment) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals("c20", newest.getContent());

		// A reply by reader to the newest comment should appear under replies to me, quoting it.
		comment("reader", newest.getCommentID(), "re" + phone);
		tap(main.findViewById(R.id.rly_myanswer));
		MyTalkActivity answers = next(MyTalkActivity.class);
		ListView replies = ((PullToRefreshListView) answers.findViewById(R.id.list_talk)).getRefreshableView();
		assertEquals(app.getString(R.string.user_myanswer), text(answers.findViewById(R.id.txt_title)));
		waitFor(() -> rows(replies) == 1);
		// Idling lays the rows out so that getChildAt finds them.
		idle(100);
		View row = replies.getChildAt(replies.getHeaderViewsCount());
		assertEquals("re" + phone, text(row.findViewById(R.id.txt_c_content)));
		assertEquals("c20", text(row.findViewById(R.id.txt_superContent)));
	}
}
