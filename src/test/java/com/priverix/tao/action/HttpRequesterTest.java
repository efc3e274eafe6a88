/*
 * Checks how HttpRequester reports replies and failures, using the local TaoServer and a
 * deliberately broken HttpServer. Each reply reaches the shared Recorder as a Message: arg1 echoes
 * the tag passed to the request, arg2 carries the status, and obj holds the parsed JSONObject or
 * null. setUp starts the server before building the requester and clears BaseApplication.token so
 * requests go out without a session; tearDown clears the token again. The last tests cover the
 * image cache after a failed download, BitmapUtil shrinking a picture, and NetworkMonitor's answer
 * when no Wi-Fi info is present.
 */
package com.priverix.tao.action;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Message;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.TestServer;
import com.priverix.tao.config.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
	Application app;
	HttpRequester requester;
	/**
	 * One Recorder serves every request in a test, and each request's reply is taken with next(),
	 * so the asserts read replies in the order the requests were issued.
	 */
	TestServer.Recorder handler = new TestServer.Recorder();
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		requester = new HttpRequester(app);
		BaseApplication.token = null;
	}

	@After
	public void tearDown() {
		BaseApplication.token = null;
	}

	@Test
	public void getRequestsDeliverTheParsedReply() throws Exception {
		requester.getJson(ApiConfig.UPDATE_URL, null, 4, handler);
		Message msg = handler.next();
		assertEquals(4, msg.arg1);
		assertEquals(200, msg.arg2);
		// The expected version comes from the server's own store, so the check holds whatever
		// version the fixture data carries.
		assertEquals(server.store.data.getJSONObject("update").getString("version"), ((JSONObject) msg.obj).getString("version"));
	}

	@Test
	public void unknownPathGivesItsStatusAndNoReply() throws Exception {
		// An unregistered path makes the server's own status reach arg2, and the reply body is not
		// parsed into obj.
		requester.postJsonWithTag("nothing.php", "", null, 2, handler);
		Message msg = handler.next();
		assertEquals(404, msg.arg2);
		assertNull(msg.obj);
	}

	@Test
	public void unreachableServerGives500ForPostAnd0ForGet() throws Exception {
		// Nothing normally listens on port 1 of the loopback address, so the connection is refused
		// before any HTTP exchange.
		TestServer.pointAt("http://127.0.0.1:1");
		requester.postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 1, handler);
		Message msg = handler.next();
		// The POST and GET paths report an unreachable server differently, 500 against 0, and this
		// test pins both values.
		assertEquals(500, msg.arg2);
		assertNull(msg.obj);
		requester.getJson(ApiConfig.UPDATE_URL, null, 2, handler);
		assertEquals(0, handler.next().arg2);
	}

	@Test
	public void aReplyThatBreaksOffIsAFailure() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress() when
		// pointing the client at it.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			// A length of 0 starts a chunked body of unknown size; writing half a JSON object and
			// then throwing cuts the exchange off mid-reply.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("{\"status\":".getBytes());
			exchange.getResponseBody().flush();
			throw new IllegalStateException("the connection drops");
		});
		broken.start();
		TestServer.pointAt("http://127.0.0.1:" + broken.getAddress().getPort());
		requester.postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 1, handler);
		assertEquals(500, handler.next().arg2);
		// The form upload, sent with an empty file list and an empty map, reports the truncated
		// reply as 0, not as 500.
		requester.postForm(ApiConfig.AVATAR_URL, new ArrayList(), new HashMap(), 1, handler);
		assertEquals(0, handler.next().arg2);
		String url = HttpRequester.toImageUrl("img/broken.png");
		// The cut-off image download yields no bitmap, and no file is left at its hashed cache
		// key.
		assertNull(ImageLoader.getInstance().loadBitmap(url, -1));
		assertFalse(new HashedCacheKeyFactory().getFile(url).exists());
		broken.stop(0);
	}

	@Test
	public void picturesShrinkAndAMissingRadioIsNotConnected() {
		// The 800×600 bitmap comes back as 200×150, a quarter of each side, so the aspect ratio is
		// kept.
		Bitmap small = BitmapUtil.compressAndSave(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888),
				new File(app.getCacheDir(), "small.png").getPath());
		assertEquals(200, small.getWidth());
		assertEquals(150, small.getHeight());
		// Clearing the Wi-Fi network info makes NetworkMonitor fall back to MOBILE rather than
		// report no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals(NetworkType.MOBILE, new NetworkMonitor(app).getNetworkType());
	}
}
