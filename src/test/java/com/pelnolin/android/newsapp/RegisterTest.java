/*
 * Walks the multi-step account screens, where each press of a screen's button moves it to its next
 * step. Registering goes through phone, SMS code, then name and password, and ends in an account
 * that can log in. Registering refuses an invalid phone, a wrong code and a phone that is already
 * taken. Finding a password resets it by phone and code. SMSSDK.getLastCode gives the test the
 * code sent to a phone, and the login screen stays open underneath so it can be reused once a flow
 * ends.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.user.FindPsActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.RegesterActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AccountTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the screen's field id and presses its button, then lets the next step show. */
	private static void step(Activity a, int id, String text, int button) {
		type(a, id, text);
		a.findViewById(button).performClick();
		// Idling 100 ms lets the screen switch to its next step before the next field is filled.
		idle(100);
	}

	@Test
	public void registerWithTheSmsCodeMakesAnAccountThatLogsIn() throws Exception {
		// A fresh phone each run keeps registration from colliding with earlier accounts, and the
		// name is derived from it.
		String phone = newPhone(), name = "r" + phone;
		LoginActivity login = openLogin(startApp());
		login.findViewById(R.id.btn_regiester).performClick();
		RegesterActivity reg = next(RegesterActivity.class);
		step(reg, R.id.edit_phone, phone, R.id.btn_getauth);
		step(reg, R.id.edit_auth, SMSSDK.getLastCode(phone), R.id.btn_commit);
		type(reg, R.id.edit_name, name);
		// shown, the password stays a text field
		reg.findViewById(R.id.cb_show).performClick();
		int shown = ((EditText) reg.findViewById(R.id.edit_ps)).getInputType();
		// The expected type is the text class with the visible-password variation and no password
		// variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown);
		step(reg, R.id.edit_ps, "pw1", R.id.btn_commit);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The login screen opened at the start is still there after registration, so the new
		// account logs in through it.
		enter(login, name, "pw1");
		waitFor(login::isFinishing);
		assertEquals(name, UserManager.getInstance().getInfo().getNickname());
		assertEquals(phone, UserManager.getInstance().getInfo().getTelephone());
	}

	@Test
	public void registerRefusesABadPhoneAWrongCodeAndATakenPhone() throws Exception {
		LoginActivity login = openLogin(startApp());
		login.findViewById(R.id.btn_regiester).performClick();
		RegesterActivity reg = next(RegesterActivity.class);
		// This number fails the phone check, so no code is sent and getLastCode returns null for
		// it.
		step(reg, R.id.edit_phone, "12800138000", R.id.btn_getauth);
		assertEquals(app.getString(R.string.tip_phone_error), ShadowToast.getTextOfLatestToast());
		assertNull(SMSSDK.getLastCode("12800138000"));
		step(reg, R.id.edit_phone, "13800138000", R.id.btn_getauth);
		// A wrong code gives a tip toast and clears the code field, as checked below.
		step(reg, R.id.edit_auth, "0000", R.id.btn_commit);
		assertEquals(app.getString(R.string.tip_auth_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) reg.findViewById(R.id.edit_auth)).getText().toString());
		// The correct code passes, but 13800138000 is the phone already held by the "test" user,
		// so the final commit is refused.
		step(reg, R.id.edit_auth, SMSSDK.getLastCode("13800138000"), R.id.btn_commit);
		// A unique name makes sure only the phone collides.
		type(reg, R.id.edit_name, "r" + System.nanoTime());
		step(reg, R.id.edit_ps, "pw1", R.id.btn_commit);
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration keeps the screen open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void findPasswordSetsTheNewPasswordForThePhone() throws Exception {
		// newUser makes an account with password "old1" for the phone and returns its name.
		String phone = newPhone(), name = newUser(phone, "old1");
		LoginActivity login = openLogin(startApp());
		login.findViewById(R.id.btn_forgot).performClick();
		FindPsActivity find = next(FindPsActivity.class);
		step(find, R.id.edit_phone, phone, R.id.btn_getauth);
		step(find, R.id.edit_auth, SMSSDK.getLastCode(phone), R.id.btn_commit);
		step(find, R.id.edit_ps, "new1", R.id.btn_commit);
		waitFor(find::isFinishing);
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		enter(login, name, "new1");
		waitFor(login::isFinishing);
		assertTrue(UserManager.getInstance().isLogin());
	}
}
