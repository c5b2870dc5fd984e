/*
 * Exercises the main screen's side menu. The menu button toggles the sliding menu and the mode
 * radio button toggles its check. Menu positions 0 and 2 swap the content fragment and title,
 * while position 1 starts the search screen. Tapping the header logs in through LoginActivity, or,
 * with a saved login, opens the user page. Pressing back twice within two seconds exits. Results
 * from started activities are handed back by hand through Robolectric's shadow, because the
 * started screen and MainActivity are driven separately.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SearchActivity;
import com.pelnolin.android.newsapp.ui.fragment.FragmentHome;
import com.pelnolin.android.newsapp.ui.fragment.FragmentSetting;
import com.pelnolin.android.newsapp.ui.fragment.FragmentUser;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	@Test
	public void menuSwitchesPagesAndHeaderLogsIn() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btn_menu).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.btn_menu).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		RadioButton mode = (RadioButton) main.findViewById(R.id.radio_mode);
		mode.performClick();
		assertTrue(mode.isChecked());
		mode.performClick();
		assertFalse(mode.isChecked());

		// Position 2 is settings, 1 is search and 0 is home.
		pick(main, 2);
		assertTrue(content(main) instanceof FragmentSetting);
		assertEquals(main.getString(R.string.title_setting), title(main));
		pick(main, 1);
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		pick(main, 0);
		assertTrue(content(main) instanceof FragmentHome);

		ImageView head = (ImageView) main.findViewById(R.id.head_icon);
		Drawable portrait = head.getDrawable();
		head.performClick();
		// Peeking leaves the intent queued, so the login screen can still be taken from it, while
		// the intent is kept to return the result with.
		Intent login = shadowOf(app).peekNextStartedActivity();
		LoginActivity screen = next(LoginActivity.class);
		((EditText) screen.findViewById(R.id.edit_username)).setText("test");
		((EditText) screen.findViewById(R.id.edit_userpassword)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		waitFor(() -> screen.isFinishing());
		// Robolectric does not pass a finished activity's result back on its own, so the login
		// screen's result code is delivered to main by hand.
		shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), null);
		assertEquals("测试用户", ((TextView) main.findViewById(R.id.name)).getText().toString());
		// The portrait changes after the name does, so it is waited for.
		waitFor(() -> head.getDrawable() != portrait);
	}

	@Test
	public void savedLoginIsRestoredAndHeaderOpensUserPage() throws Exception {
		// The login is saved before the app starts, so main restores it during startup.
		saveReaderLogin();
		MainActivity main = startApp();
		assertTrue(UserManager.getInstance().isLogin());
		assertEquals("读者", ((TextView) main.findViewById(R.id.name)).getText().toString());
		main.findViewById(R.id.head_icon).performClick();
		settle();
		assertTrue(content(main) instanceof FragmentUser);
		assertEquals(main.getString(R.string.title_user), title(main));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = startApp();
		back(main);
		assertEquals(1, ShadowToast.shownToastCount());
		// After 2.1 s, more than the two-second window, the next back counts as a first press
		// again: it shows a second toast and does not finish.
		Thread.sleep(2100);
		back(main);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
		// At 0.7 s, inside the window, the third back finishes the activity.
		Thread.sleep(700);
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(Activity a) {
		// A key down followed by its up makes one full back press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void pick(MainActivity main, int position) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.list_menu);
		// The row view passed to the click is built by the adapter, so the click does not depend
		// on which rows are laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	private static String title(MainActivity main) {
		// The lookup is scoped to the title bar's txt_title.
		return ((TextView) main.findViewById(R.id.rll_title).findViewById(R.id.txt_title)).getText().toString();
	}

	private static Object content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
