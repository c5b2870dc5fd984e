package com.pelnolin.android.newsapp.business;

import static com.pelnolin.android.newsapp.BusinessCallsTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.AppTest;

import java.util.List;

import org.junit.Test;

public class DataManagerTest extends AppTest {

	@Test
	public void nextPagesAppendAndLookUpsFindByIds() throws Exception {
		_Interface api = _InterfaceManager.getInstance();
		_DataManager dm = _DataManager.getInstance();
		ask(c -> api.getCmsList(c, 11));
		List<Entry> first = dm.getEntryList(11);
		ask(c -> api.getMoreCmsList(c, 11));
		List<Entry> all = dm.getEntryList(11);
		assertEquals(20, first.size());
		assertEquals(25, all.size());
		assertEquals(25, all.get(24).getContentID());
		assertEquals("国内快讯 第25条", dm.getEntry(11, 25).getTitle());
		assertNull(dm.getEntry(12, 25));

		ask(c -> api.getRecommendList(c));
		ask(c -> api.getMoreRecommendList(c));
		assertEquals(23, dm.getRecommendList().size());
		assertEquals("财经快讯 第5条", dm.getRecommentEntry(5, 50).getTitle());
		ask(c -> api.getHotList(c));
		assertEquals("轮播快讯 第2条", dm.getHotEntry(4, 43).getTitle());

		ask(c -> api.getSiteNode(c));
		ask(c -> api.getSiteNode(c, 1));
		assertEquals("国际", dm.getNodeById(12).getNodeName());
		assertEquals("财经", dm.getNodeById(5).getNodeName());
		assertNull(dm.getNodeById(99));
	}
}
