package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;

/** Helpers of the account tests: the login screen reached from the app's start, and new accounts. */
public abstract class AccountTest extends AppTest {

	/** The address of each request the server got during the test. */
	private static final List<String> addresses = new CopyOnWriteArrayList<String>();

	@Before
	public void recordAddresses() throws Exception {
		Field f = server.getClass().getDeclaredField("http");
		f.setAccessible(true);
		HttpServer http = (HttpServer) f.get(server);
		http.removeContext("/");
		http.createContext("/", ex -> {
			addresses.add(ex.getRequestURI().toString());
			server.handle(ex);
		});
		addresses.clear();
	}

	/** Passwords (login, register, find or change the password) go in a POST body, never in an address. */
	@After
	public void noPasswordInAnAddress() {
		for (String address : addresses)
			assertFalse(address, address.toLowerCase().contains("password="));
	}

	/** A new valid phone number ([1][358]\d{9}) for this run. */
	protected static String newPhone() {
		return String.format("13%09d", System.nanoTime() % 1000000000L);
	}

	/** Makes the account u+phone through the app's business layer (as a register would) and returns its name. */
	protected static String newUser(String phone, String password) throws Exception {
		final Results[] back = new Results[1];
		_InterfaceManager.getInstance().userRegister(new _CallBack() {
			@Override
			public void response(int statuCode) {
			}

			@Override
			public void response(Results results) {
				back[0] = results;
			}
		}, "u" + phone, password, phone);
		waitFor(() -> back[0] != null);
		return "u" + phone;
	}

	/** Logged out, the menu header opens the login screen. */
	protected LoginActivity openLogin(MainActivity main) {
		main.findViewById(R.id.head_icon).performClick();
		return next(LoginActivity.class);
	}

	protected static void enter(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.edit_username)).setText(name);
		((EditText) login.findViewById(R.id.edit_userpassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the login screen to close and hands its result back to the menu header. */
	protected static void loggedIn(MainActivity main, LoginActivity login) throws Exception {
		waitFor(login::isFinishing);
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
	}

	protected void logIn(MainActivity main, String name, String password) throws Exception {
		LoginActivity login = openLogin(main);
		enter(login, name, password);
		loggedIn(main, login);
	}

	/** The user page drops taps less than 500 ms (real time) after the last one. */
	protected static void tap(View v) throws Exception {
		Thread.sleep(500);
		v.performClick();
	}
}
