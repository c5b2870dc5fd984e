package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnolin.android.newsapp.yxapi.YXEntryActivity;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YixinTest extends AppTest {

	@Test
	public void entryTakesTheMessageAndCloses() {
		Intent intent = new Intent(app, YXEntryActivity.class).putExtra(YixinHandlerActivity.EXTRA_MESSAGE, new YXMessage());
		assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(intent, 0));
		assertTrue(Robolectric.buildActivity(YXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
