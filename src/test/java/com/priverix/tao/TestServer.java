/*
 * Helpers shared by the tests. There is one TaoServer for the whole JVM, and the app's server
 * addresses are pointed at it. Other helpers idle Robolectric's main looper until a condition
 * holds, read the latest toast, tap views, and fetch pages. Shares and Recorder capture WeChat
 * requests and handler messages so tests can inspect them.
 */
package com.priverix.tao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.tao.config.ApiConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

import taoserver.TaoServer;

/** Starts the stand-in server once and points the app's server setting at it. */
public class TestServer {
	private static TaoServer server;

	public static TaoServer start() throws Exception {
		// The server is created once and reused by later tests.
		if (server == null)
			server = new TaoServer(0, "stubs/server/seed.json").start();
		// Repointed on every call, because each Robolectric test gets a new application with fresh
		// preferences.
		pointAt(server.address());
		// as in a new process: the picture cache under this test's own cache directory
		new com.priverix.tao.action.ImageLoader();
		return server;
	}

	public static void pointAt(String address) {
		// All three address keys go to the one server. commit writes synchronously, so the next
		// request reads the new addresses.
		BaseApplication.getInstance().getSharedPreferences(ApiConfig.PREFS, 0).edit().putString("app_ip", address)
				.putString("res_ip", address).putString("ups_ip", address).commit();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Each turn runs the queued main-thread work, then sleeps 10 ms so background threads can
		// post their replies.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle and check after the loop, so a condition met right at the deadline still
		// passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Lets the requests still in flight answer within this test, so that no reply reaches the
	 * next test's main looper.
	 */
	public static void settle() throws InterruptedException {
		// Five rounds of a 100 ms sleep and an idle, about half a second in all.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text of the latest toast, a plain one or ToastUtils' own view; null before any. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		// ToastUtils' layout holds its text in toast_text. A plain toast has no such view, so its
		// text comes from the shadow instead.
		if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null)
			return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(toast()));
	}

	/** Taps a view as a user would, past the half second that ToastUtils.isFastDoubleClick asks between taps. */
	public static void tap(View view) throws InterruptedException {
		Thread.sleep(510);
		view.performClick();
	}

	/** A page of the stand-in as the app's web views load it, with the token of the session. */
	public static String page(String path) throws Exception {
		java.net.URLConnection connection = new java.net.URL(server.address() + "/" + path).openConnection();
		// The token header is sent only while a session exists.
		if (BaseApplication.token != null)
			connection.setRequestProperty("token", BaseApplication.token);
		try (java.io.InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Keeps each share request on its way to the WeChat stand-in. */
	public static class Shares implements IWXAPI {
		/**
		 * Requests are kept in the order they were sent, before being passed on to the wrapped
		 * API.
		 */
		public final List<SendMessageToWX.Req> sent = new ArrayList<>();
		final IWXAPI wechat;

		public Shares(IWXAPI wechat) {
			this.wechat = wechat;
		}

		@Override
		public boolean registerApp(String appId) {
			return wechat.registerApp(appId);
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			sent.add(req);
			return wechat.sendReq(req);
		}
	}

	/** A handler that keeps copies of the messages it is given. */
	public static class Recorder extends Handler {
		public final List<Message> messages = new ArrayList<>();

		public Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the original is recycled once handleMessage returns.
			messages.add(Message.obtain(msg));
		}

		public Message next() throws InterruptedException {
			// Remembers how many messages there were at the call, so it returns the first one
			// added afterwards, not an older one.
			int seen = messages.size();
			await(() -> messages.size() > seen);
			return messages.get(seen);
		}
	}
}
