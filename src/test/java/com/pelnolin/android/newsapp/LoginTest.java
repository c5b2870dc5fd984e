/*
 * Covers logging in from the account screen. A name and password login puts the fetched user into
 * UserManager, saves it in preferences and shows the nickname in the side menu. An empty field
 * gives a local tip toast, while a wrong password shows the server's message and restores the
 * button. A third-party login makes an account on first use; after logout, logging in again
 * through the same platform reuses that account.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTest {

	@Test
	public void loginFetchesAndSavesTheUserAndTheMenuShowsIt() throws Exception {
		MainActivity main = startApp();
		logIn(main, "test", "123456");
		assertTrue(UserManager.getInstance().isLogin());
		assertEquals("测试用户", UserManager.getInstance().getInfo().getNickname());
		assertEquals("13800138000", ShareprefenceManager.getInstance(app).getUserInfo().getTelephone());
		// The login is kept in preferences as well as in memory.
		assertTrue(ShareprefenceManager.getInstance(app).isOnline());
		assertEquals("测试用户", ((TextView) main.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void emptyFieldsShowATipAndAWrongPasswordTheServersMessage() throws Exception {
		LoginActivity login = openLogin(startApp());
		// Both empty-field cases give the same tip toast.
		enter(login, "test", "");
		assertEquals(app.getString(R.string.user_login_tip_null), ShadowToast.getTextOfLatestToast());
		enter(login, "", "123456");
		assertEquals(app.getString(R.string.user_login_tip_null), ShadowToast.getTextOfLatestToast());
		enter(login, "test", "wrong");
		// The button is hidden while the request runs, so its return to visible marks the
		// request's end.
		assertEquals(View.GONE, login.findViewById(R.id.btn_login).getVisibility());
		waitFor(() -> login.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.bar_loading).getVisibility());
		assertFalse(UserManager.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void thirdPartyLoginMakesTheAccountThenFetchesIt() throws Exception {
		// A name from nanoTime is new on each run, so the first third-party login has to create
		// the account.
		String user = "qq" + System.nanoTime();
		System.setProperty("sharesdk.user", user);
		// Removing any stored authorization for the platform keeps an earlier run's account from
		// being reused.
		ShareSDK.getPlatform(QQ.NAME).removeAccount();
		MainActivity main = startApp();
		LoginActivity login = openLogin(main);
		login.findViewById(R.id.btn_login_qq).performClick();
		// The property is cleared right after the first click, so the second third-party login
		// below runs without it.
		System.clearProperty("sharesdk.user");
		loggedIn(main, login);
		assertTrue(UserManager.getInstance().isLogin());
		assertTrue(ShareprefenceManager.getInstance(app).isothsersOnline());
		// The stored user name carries the "QQ_" prefix, while the menu shows the bare name.
		assertEquals("QQ_" + user, UserManager.getInstance().getInfo().getUserName());
		assertEquals(user, ((TextView) main.findViewById(R.id.name)).getText().toString());

		main.findViewById(R.id.head_icon).performClick();
		idle(100);
		// Accounts from a third party have no password-change row.
		assertEquals(View.GONE, main.findViewById(R.id.rly_modifyps).getVisibility());
		tap(main.findViewById(R.id.btn_logout));
		assertFalse(UserManager.getInstance().isLogin());

		login = openLogin(main);
		login.findViewById(R.id.btn_login_qq).performClick();
		loggedIn(main, login);
		// On the second login the user is flagged as a third-party login.
		assertTrue(UserManager.getInstance().isOthersLogin());
		assertEquals(user, ((TextView) main.findViewById(R.id.name)).getText().toString());
	}
}
