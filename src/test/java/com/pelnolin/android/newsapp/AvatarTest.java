/*
 * Robolectric test of changing the avatar. With reader's login saved, the app starts and the menu
 * header opens the user page. There the local-photo option sends a pick intent, which is answered
 * with a photo URI, and a crop intent, which is answered with a 250×250 bitmap. The test then
 * checks that the upload lands on the server at full size, that the saved login and UserManager
 * hold the new URL, and that both the user page and the menu header show the picture.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.fragment.FragmentUser;
import com.pelnolin.android.newsapp.user.UserInfo;
import com.pelnolin.android.newsapp.user.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class AvatarTest extends AppTest {

	@Test
	public void pickedAndCroppedPhotoIsUploadedAndShown() throws Exception {
		UserInfo saved = new UserInfo();
		saved.setUserName("reader");
		saved.setNickname("读者");
		ShareprefenceManager prefs = ShareprefenceManager.getInstance(app);
		prefs.login(false);
		prefs.setUserInfo(saved);
		MainActivity main = startApp();
		main.findViewById(R.id.head_icon).performClick();
		// Runs tasks already due on the main looper, so the fragment shown by the header tap is
		// attached before it is looked up.
		idle(0);
		FragmentUser user = (FragmentUser) main.getSupportFragmentManager().findFragmentById(R.id.content);
		user.getView().findViewById(R.id.rly_head).performClick();
		Thread.sleep(600); // a second tap within 500 ms of wall time is dropped
		user.getView().findViewById(R.id.btn_localp).performClick();

		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Answering the pick must start a crop that takes the picked URI as its data.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(photo, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// The cropped picture comes back as the "data" extra bitmap, as a crop activity returns
		// it.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The upload runs off the main thread. The saved user info only gains an avatar URL once
		// the server has answered.
		waitFor(() -> prefs.getUserInfo().getAvatarSmall() != null);
		String avatar = UserManager.getInstance().getInfo().getAvatarSmall();
		assertTrue(avatar, avatar.startsWith(server.baseUrl() + "upload/head/"));
		// The image is fetched over HTTP from the returned URL, and a width of 250 shows it was
		// stored at the cropped size.
		BufferedImage served = ImageIO.read(new URL(avatar));
		assertEquals(250, served.getWidth());
		assertEquals(avatar, prefs.getUserInfo().getAvatarSmall());
		assertEquals(View.GONE, user.getView().findViewById(R.id.bar_loading).getVisibility());
		ImageView head = (ImageView) user.getView().findViewById(R.id.img_head);
		// The user page shows the very Bitmap that the crop returned, not a reloaded copy.
		assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
		ImageView menuHead = (ImageView) main.findViewById(R.id.head_icon);
		// The menu header loads the avatar through ImageLoader. Its drawable's bitmap must be one
		// of the memory-cache entries for that URL.
		waitFor(() -> menuHead.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(avatar,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) menuHead.getDrawable()).getBitmap()));
	}
}
