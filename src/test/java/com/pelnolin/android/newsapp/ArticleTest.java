/*
 * Robolectric test of the article screen against the local news server. It opens the news tab's
 * first article and checks that the header matches the cached entry, and that the body HTML in the
 * WebView carries server-absolute image URLs. It checks that tapping an image opens a dialog whose
 * save button writes one file, that a like counts only once, that the comment button opens that
 * content's comments, and that the font setting changes the text zoom. A fresh start then shows
 * that the like reached the server.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.CommentActivity;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.SetFontSizeActivity;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTest {

	@Test
	public void articleShowsItsBodyLikesOnceAndFollowsTheFont() throws Exception {
		ActivityController<ContentActivity> screen = openFirstNews(this);
		ContentActivity article = screen.get();
		// The expected values are read before any like, so good is the starting count for the
		// later +1 checks.
		Entry entry = _DataManager.getInstance().getEntry(11, 1);
		int good = entry.getGood();
		assertEquals("国内快讯 第1条", text(article, R.id.txt_title));
		assertEquals(entry.getAddDate(), text(article, R.id.txt_time));
		assertEquals(article.getString(R.string.tip_hit) + entry.getHits(), text(article, R.id.txt_count));
		assertEquals("" + entry.getComments(), text(article, R.id.txt_talkcount));
		assertEquals("" + good, text(article, R.id.txt_zancount));

		WebView web = (WebView) article.findViewById(R.id.txt_content);
		// The body reaches the WebView asynchronously, so the test waits until loadDataWithBaseURL
		// has been called.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("国内快讯 第1条：这是"));
		// The image path in the body arrives prefixed with the server's base URL.
		assertTrue(html.contains("<img src=\"" + server.baseUrl() + "upload/img/1.png\""));

		// The page's image taps go through this JavaScript interface. The test calls its openImage
		// method reflectively, exactly as a tapped image would.
		Object page = shadowOf(web).getJavascriptInterface("imagelistner");
		Method open = page.getClass().getMethod("openImage", String.class);
		open.setAccessible(true);
		open.invoke(page, server.baseUrl() + "upload/img/1.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's picture loads asynchronously, and saving needs it present.
		waitFor(() -> ((ImageView) dialog.findViewById(R.id.img_pic)).getDrawable() != null);
		dialog.findViewById(R.id.btn_save).performClick();
		assertEquals(article.getString(R.string.tip_savepic_ok), ShadowToast.getTextOfLatestToast());
		// Exactly one file is expected in newsapp/pic, so that folder must start the test empty.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "newsapp/pic").list().length);

		article.findViewById(R.id.btn_zan).performClick();
		assertEquals("" + (good + 1), text(article, R.id.txt_zancount));
		// A second like is refused with tip_only_zan and leaves the count at good + 1.
		article.findViewById(R.id.btn_zan).performClick();
		assertEquals(article.getString(R.string.tip_only_zan), ShadowToast.getTextOfLatestToast());
		assertEquals("" + (good + 1), text(article, R.id.txt_zancount));

		article.findViewById(R.id.btn_talk).performClick();
		Intent comments = shadowOf(app).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1, comments.getIntExtra(_Key.KEY_CONTENTID, 0));

		// The zoom starts at 110. After font_big is chosen, pause and resume make the article
		// reapply the setting, giving 130.
		assertEquals(110, web.getSettings().getTextZoom());
		article.findViewById(R.id.btn_fontseting).performClick();
		next(SetFontSizeActivity.class).findViewById(R.id.font_big).performClick();
		screen.pause().resume();
		assertEquals(130, web.getSettings().getTextZoom());

		// a new start reads the like back from the server
		startApp();
		// The restart reloads the entries from the server, so the cached count only reaches good +
		// 1 if the like was stored there.
		waitFor(() -> _DataManager.getInstance().getEntry(11, 1).getGood() == good + 1);
	}

	/** Starts the app and opens the first article of the news tab (国内快讯 第1条). */
	static ActivityController<ContentActivity> openFirstNews(AppTest test) throws Exception {
		HomeTabsTest.pullList(HomeTabsTest.page(test.startApp(), 1)).getRefreshableView().performItemClick(null, 1, 1);
		// The article activity is built from the intent that the list click started.
		return Robolectric.buildActivity(ContentActivity.class, shadowOf(test.app).getNextStartedActivity()).setup();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
