/*
 * Covers the three ways the splash screen ends. After a normal load it shows its ad, finishes and
 * starts MainActivity carrying the launch intent's extra. When every connection fails it finishes
 * without starting anything or showing a toast. When loading stalls it finishes at the 20-second
 * mark with a timeout toast. The second test replaces the JVM-wide default ProxySelector and
 * restores the previous one in a finally block, so later tests connect normally.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SpalishActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	@Test
	public void splashLoadsTheSiteAndOpensTheHomeTabs() throws Exception {
		// The "from" extra is checked again on MainActivity below.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("from", "icon");
		SpalishActivity splash = Robolectric.buildActivity(SpalishActivity.class, launch).setup().get();
		View ad = splash.findViewById(R.id.img_ad);
		settle();
		// Right after setup the splash is still running and the ad is not yet shown.
		assertFalse(splash.isFinishing());
		assertFalse(ad.isShown());
		waitFor(() -> {
			// Each poll advances 100 ms of app time, so the splash's scheduled steps can run.
			idle(100);
			return splash.isFinishing();
		});
		assertTrue(ad.isShown());
		MainActivity main = next(MainActivity.class);
		assertEquals("icon", main.getIntent().getStringExtra("from"));
		settle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals("推荐", pager.getAdapter().getPageTitle(0));
		assertEquals("新闻", pager.getAdapter().getPageTitle(1));
	}

	@Test
	public void failedLoadClosesTheSplash() throws Exception {
		// Binding port 0 on loopback and then closing the socket leaves an address where nothing
		// listens, so every connection routed through that SOCKS proxy fails.
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final SocketAddress nowhere = gone.getLocalSocketAddress();
		gone.close();
		ProxySelector normal = ProxySelector.getDefault();
		// the host's network: every connection goes through a proxy that is not there
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, nowhere));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		SpalishActivity splash;
		try {
			splash = Robolectric.buildActivity(SpalishActivity.class).setup().get();
			waitFor(() -> splash.isFinishing());
		} finally {
			ProxySelector.setDefault(normal);
		}
		// Idling 25 s, past the 20 s timeout, shows that neither a timeout toast nor a late
		// activity start follows the failure.
		idle(25000);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void stageThatNeverEndsTimesOutAfter20Seconds() throws Exception {
		long start = SystemClock.uptimeMillis();
		SpalishActivity splash = Robolectric.buildActivity(SpalishActivity.class).setup().get();
		// the clock runs on while the answers wait in the main looper
		ShadowSystemClock.advanceBy(Duration.ofMillis(start + 19000 - SystemClock.uptimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isFinishing());
		// One more second reaches 20 s, which is when the splash gives up.
		idle(1000);
		assertTrue(splash.isFinishing());
		assertEquals(app.getString(R.string.tip_timeOut), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
