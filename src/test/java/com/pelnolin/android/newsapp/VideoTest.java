package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.VideoplayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoTest extends AppTest {

	@Test
	public void playButtonOfAVideoRowPlaysItsUrlWithProgress() throws Exception {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals("视频", pager.getAdapter().getPageTitle(3));
		pager.setCurrentItem(3);
		idle(100);
		ListView list = null;
		for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().getFragments()) {
			if (f != null && f.getArguments().getBoolean(_Key.KEY_ISSP)) {
				list = ((PullToRefreshListView) f.getView().findViewById(R.id.pullrefresh)).getRefreshableView();
			}
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.txt_title);
			if (title != null && "视频快讯 第1条".equals(title.getText().toString())) {
				row.findViewById(R.id.btn_play).performClick();
			}
		}

		String url = shadowOf(app).peekNextStartedActivity().getStringExtra(_Key.KEY_VIDEOURL);
		assertEquals(server.baseUrl() + "upload/video/38.mp4", url);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoplayerActivity player = next(VideoplayerActivity.class);
		idle(3000);
		SeekBar bar = (SeekBar) player.findViewById(R.id.skbProgress);
		assertEquals(60000, bar.getMax());
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 2000);
		idle(2000);
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 4000);
	}
}
