/*
 * Calls _Interface methods that no screen drives, in order, against the local news server, and
 * checks each answer. Values containing spaces, & and non-ASCII text must come back unchanged.
 * Each call is made blocking by ask, which waits for the callback's Results.
 */
package com.pelnolin.android.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._Interface;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.user.UserManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;

public class BusinessCallsTest extends AppTest {

	private final _Interface api = _InterfaceManager.getInstance();

	/** Makes the call and returns what its callback got. */
	public static Results ask(Consumer<_CallBack> call) throws Exception {
		// The callback may arrive on another thread. The queue hands its Results to the waiting
		// test thread.
		BlockingQueue<Results> answer = new LinkedBlockingQueue<Results>();
		call.accept(new _CallBack() {
			@Override
			public void response(int type) {
			}

			@Override
			public void response(Results results) {
				answer.add(results);
			}
		});
		// Only response(Results) feeds the queue. A call that reports just a status code ends here
		// as "no answer" after 10 s.
		Results r = answer.poll(10, TimeUnit.SECONDS);
		assertTrue("no answer", r != null);
		return r;
	}

	@Test
	public void callsNoScreenUsesReachTheServerSignedWithValuesIntact() throws Exception {
		assertTrue(ask(c -> api.login(c)).getResults().contains("\"token\""));
		assertEquals(2003, ask(c -> api.checkPhone(c, "13800138000")).getError_no());
		assertTrue(ask(c -> api.getHotItem(c, 42)).getResults().contains("\"ContentID\":42"));
		// The space, the & and the nanoTime suffix make the token unique per run and test its
		// encoding. getIsRegisterPush only answers "true" if the same token was stored.
		String token = "推送 &" + System.nanoTime();
		assertEquals(0, ask(c -> api.registerPush(c, token, 1)).getError_no());
		assertEquals("true", ask(c -> api.getIsRegisterPush(c, token)).getResults());
		ask(c -> api.searchEntry(c, "国内快讯"));
		// searchEntry loads the first page and searchMoreEntry the next. The 21st title appears in
		// the second page, and the cache then holds 25 entries.
		assertTrue(ask(c -> api.searchMoreEntry(c, "国内快讯")).getResults().contains("\"Title\":\"国内快讯 第21条\""));
		assertEquals(25, _DataManager.getInstance().getSearchCmsList("国内快讯").size());

		String name = "t3 新&用户" + System.nanoTime(), password = "密 码&1";
		// This gives an 11-digit number: "147" plus the last 8 digits of nanoTime, zero-padded.
		// For example, …12345678 gives 14712345678.
		String phone = String.format("147%08d", System.nanoTime() % 100000000);
		assertEquals(0, ask(c -> api.userRegister(c, name, password, phone)).getError_no());
		// isUserLogin reads "false" before userLogin and "true" after it.
		assertEquals("false", ask(c -> api.isUserLogin(c, name)).getResults());
		assertEquals(0, ask(c -> api.userLogin(c, name, password)).getError_no());
		assertEquals("true", ask(c -> api.isUserLogin(c, name)).getResults());
		ask(c -> api.getUserInfo(c, name));
		// getUserInfo fills UserManager's info, where the nickname equals the name given at
		// register.
		assertEquals(name, UserManager.getInstance().getInfo().getNickname());
		assertEquals(phone, UserManager.getInstance().getInfo().getTelephone());
	}
}
