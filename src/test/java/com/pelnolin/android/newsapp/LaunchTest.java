package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.pelnolin.android.newsapp.ui.MainActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashLoadsTheSiteAndOpensTheHomeTabs() throws Exception {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals("推荐", pager.getAdapter().getPageTitle(0));
		assertEquals("新闻", pager.getAdapter().getPageTitle(1));
	}
}
