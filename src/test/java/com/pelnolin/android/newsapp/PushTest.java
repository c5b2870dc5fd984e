/*
 * Launches the app with push extras for node 11 and content 1. After the splash, an article screen
 * opens with that entry's title. It then waits for the body HTML to be loaded into the WebView and
 * checks that it holds the text and an image URL resolved against the test server's base URL.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.ContentActivity;

import org.junit.Test;

public class PushTest extends AppTest {

	@Test
	public void pushLaunchOpensTheArticleAfterTheSplash() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.putExtra(_Key.KEY_ISFROMPUSH, true).putExtra(_Key.KEY_NODEID, 11).putExtra(_Key.KEY_CONTENTID, 1);
		startApp(launch);
		ContentActivity article = next(ContentActivity.class);
		assertEquals("国内快讯 第1条", ((TextView) article.findViewById(R.id.txt_title)).getText().toString());
		WebView body = (WebView) article.findViewById(R.id.txt_content);
		// The body is loaded after the screen opens, so the test waits until loadDataWithBaseURL
		// has been called.
		waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
		// The HTML is passed as the assertion message, so a failure shows what was loaded.
		assertTrue(html, html.contains("国内快讯 第1条：") && html.contains(server.baseUrl() + "upload/img/1.png"));
	}
}
