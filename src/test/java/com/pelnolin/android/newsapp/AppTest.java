package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SpalishActivity;
import com.pelnolin.android.newsapp.user.UserInfo;
import com.pelnolin.android.newsapp.user.UserManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: one news server stand-in on this machine for the whole run (the app reads its
 * address once), app state reset before each test, and waits that run the main looper while the
 * app's requests run on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final NewsServer server = startServer();

	private static NewsServer startServer() {
		try {
			NewsServer s = NewsServer.start(0);
			System.setProperty("newsapp.server", s.baseUrl());
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the app's singletons outlive a test: log out and empty the preferences it holds
		UserManager.getInstance().setLogin(false);
		UserManager.getInstance().setOthersLogin(false);
		UserManager.getInstance().setInfo(null);
		Field spf = ShareprefenceManager.class.getDeclaredField("spf");
		spf.setAccessible(true);
		((SharedPreferences) spf.get(ShareprefenceManager.getInstance(app))).edit().clear().commit();
	}

	/** Saves the seeded user reader (读者) as logged in, as a past login would; the start restores it. */
	protected void saveReaderLogin() {
		UserInfo reader = new UserInfo();
		reader.setUserName("reader");
		reader.setNickname("读者");
		ShareprefenceManager.getInstance(app).setUserInfo(reader);
		ShareprefenceManager.getInstance(app).login(false);
	}

	/** Runs the main looper (and its clock) for ms milliseconds. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the condition holds; fails after 10 s of real time. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the app's requests to the server to come back and be handled (real time). */
	protected static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity the app started last, checked for its class, built from its intent and shown. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The app's start: the launcher intent's splash screen, run until it opens the main screen. */
	protected MainActivity startApp(Intent launch) throws Exception {
		SpalishActivity splash = Robolectric.buildActivity(SpalishActivity.class, launch).setup().get();
		waitFor(() -> {
			idle(100);
			return splash.isFinishing();
		});
		MainActivity main = next(MainActivity.class);
		settle();
		return main;
	}

	protected MainActivity startApp() throws Exception {
		return startApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}
}
