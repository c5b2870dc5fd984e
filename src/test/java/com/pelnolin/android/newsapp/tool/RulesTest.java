package com.pelnolin.android.newsapp.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.android.newsapp.AppTest;
import com.pelnolin.android.newsapp.user.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class RulesTest extends AppTest {

	@Test
	public void phoneNumbersAndDates() {
		assertTrue(_CommenUtil.isMobileNO("13800138000"));
		assertTrue(_CommenUtil.isMobileNO("15912345678"));
		assertTrue(_CommenUtil.isMobileNO("18612345678"));
		for (String bad : new String[] { "14712345678", "1380013800", "138001380001", "23800138000", "1380013800a", "", null }) {
			assertFalse(bad, _CommenUtil.isMobileNO(bad));
		}
		assertEquals("2015-03-08", _CommenUtil.formateTime("2015-03-08 14:05"));
		assertEquals("昨天", _CommenUtil.formateTime("昨天"));
	}

	@Test
	public void aSecondTapWithin500msOfTheLastAcceptedOneIsDropped() throws Exception {
		Thread.sleep(600);
		assertFalse(_CommenUtil.isDoubleClick());
		Thread.sleep(200);
		assertTrue(_CommenUtil.isDoubleClick());
		Thread.sleep(350);
		assertFalse(_CommenUtil.isDoubleClick());
	}

	@Test
	public void commentsSortByMostLikesKeepingTies() {
		List<Comment> list = new ArrayList<Comment>();
		for (int good : new int[] { 3, 5, 0, 3 }) {
			Comment c = new Comment();
			c.setGood(good);
			c.setCommentID(list.size());
			list.add(c);
		}
		Collections.sort(list);
		int[] ids = new int[4];
		for (int i = 0; i < 4; i++) {
			ids[i] = list.get(i).getCommentID();
		}
		assertEquals("[1, 0, 3, 2]", Arrays.toString(ids));
	}

	@Test
	public void md5OfTextAndFiles() throws Exception {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", _Md5Encode.getMD5(""));
		assertEquals("1d9c15c5d2162ce48e816b504182e5be", _Md5Encode.getMD5("新闻"));
		File f = File.createTempFile("md5", ".txt");
		char[] a = new char[5000];
		Arrays.fill(a, 'a');
		Files.write(f.toPath(), new String(a).getBytes("UTF-8"));
		assertEquals("7aaa7dec709fa4fa82f3746abfd80bdb", _Md5Encode.getMD5(f));
		f.delete();
		assertNull(_Md5Encode.getMD5(f));
	}

	@Test
	public void likesCountOnceSearchKeysAndTheSavedUser() {
		ShareprefenceManager sp = ShareprefenceManager.getInstance(app);
		assertTrue(sp.clickZan("12"));
		assertFalse(sp.clickZan("12"));
		assertTrue(sp.isClickZan("12"));
		assertFalse(sp.isClickZanComment("12"));
		assertTrue(sp.clickZanComment("12"));
		assertFalse(sp.clickZanComment("12"));

		sp.putSearchKeys("新闻");
		sp.putSearchKeys("新闻");
		sp.putSearchKeys("");
		sp.putSearchKeys("体育 赛事");
		assertEquals(new HashSet<String>(Arrays.asList("新闻", "体育 赛事")), sp.getSearchKeys());

		assertNull(sp.getUserInfo().getUserName());
		UserInfo info = new UserInfo();
		info.setUserName("u1");
		info.setNickname("昵称 \"一\"");
		info.setAvatarSmall("http://127.0.0.1/upload/head/1.jpg");
		info.setTelephone("13800138000");
		sp.setUserInfo(info);
		sp.login(true);
		assertTrue(sp.isOnline() && sp.isothsersOnline());
		sp.logOut();
		assertFalse(sp.isOnline());
		assertEquals(info.toString(), sp.getUserInfo().toString());
	}
}
