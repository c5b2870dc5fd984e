package com.pelnolin.android.newsapp.aync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.AppTest;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpTaskTest extends AppTest {

	private HttpServer odd;
	private String base;

	@Before
	public void startOddServer() throws Exception {
		odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		odd.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.equals("/text") ? "hello, not json" : path.equals("/array") ? "{\"error_no\":0,\"results\":[1,2]}"
					: path.equals("/object") ? "{\"error_no\":0,\"results\":{\"a\":1}}" : "{\"error_no\":7,\"error_info\":\"坏\"}").getBytes("UTF-8");
			ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		odd.start();
		base = "http://127.0.0.1:" + odd.getAddress().getPort();
	}

	@After
	public void stopOddServer() {
		odd.stop(0);
	}

	private static Results get(Context context, String url) {
		Results[] got = new Results[1];
		new _HttpRunnableTask(context, url) {
			@Override
			public void response(Results results) {
				got[0] = results;
			}
		}.run();
		return got[0];
	}

	private static Results post(Context context, String url) {
		Results[] got = new Results[1];
		new _HttpPostRunnableTask(context, url, "x") {
			@Override
			public void response(Results results) {
				got[0] = results;
			}
		}.run();
		return got[0];
	}

	@Test
	public void getAnswers() {
		Results text = get(app, base + "/text");
		assertEquals(_HttpStatuCode.SYSTEM_OK, text.getError_no());
		assertEquals("hello, not json", text.getResults());
		Results missing = get(app, base + "/missing");
		assertEquals(7, missing.getError_no());
		assertEquals("坏", missing.getError_info());
		assertEquals("{\"error_no\":7,\"error_info\":\"坏\"}", missing.getResults());
		assertEquals("{\"a\":1}", get(app, base + "/object").getResults());
		assertEquals(500, get(app, base + "/fail").getError_no());
		odd.stop(0);
		assertEquals(_HttpStatuCode.TIME_OUT, get(app, base + "/text").getError_no());
	}

	@Test
	public void postAnswers() {
		Results text = post(app, base + "/text");
		assertEquals(_HttpStatuCode.SYSTEM_OK, text.getError_no());
		assertEquals("hello, not json", text.getResults());
		Results missing = post(app, base + "/missing");
		assertEquals(7, missing.getError_no());
		assertNull(missing.getResults());
		assertNull(post(app, base + "/object").getResults());
		assertEquals("[1,2]", post(app, base + "/array").getResults());
		assertEquals(500, post(app, base + "/fail").getError_no());
	}

	@Test
	public void noNetworkMakesNoRequest() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(_HttpStatuCode.INVISABLENETWORK, get(app, base + "/text").getError_no());
		assertEquals(_HttpStatuCode.INVISABLENETWORK, post(app, base + "/text").getError_no());
	}
}
