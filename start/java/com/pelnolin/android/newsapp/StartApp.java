package com.pelnolin.android.newsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.SpalishActivity;
import com.pelnolin.android.newsapp.ui.adapter.TJListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn test -Dtest=StartApp): the news server stand-in on this machine, then the
 * launcher activity under Robolectric until the home screen shows; prints the home screen and
 * writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		NewsServer server = NewsServer.start(0);
		System.setProperty("newsapp.server", server.baseUrl());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(SpalishActivity.class, launch).setup();
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) throw new AssertionError("the splash did not open MainActivity");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		Activity activity = main.get();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.append(pager.getAdapter().getPageTitle(i)).append(i + 1 < pager.getAdapter().getCount() ? " | " : "");
		}
		System.out.println("Home tabs: " + tabs);
		ListAdapter rows = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListAdapter page = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pullrefresh)).getRefreshableView().getAdapter();
			if (((HeaderViewListAdapter) page).getWrappedAdapter() instanceof TJListAdapter) {
				rows = page;
			}
		}
		System.out.println("Recommended list:");
		for (int i = 0, shown = 0; i < rows.getCount() && shown < 5; i++) {
			if (rows.getItem(i) instanceof Entry) {
				System.out.println("Row " + ++shown + ": " + ((Entry) rows.getItem(i)).getTitle());
			}
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File out = new File("target/home.png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screenshot: " + out.getAbsolutePath());
		server.stop();
	}
}
