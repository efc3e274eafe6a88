/*
 * Gives each payment test a logged-in seed user on the test server, plus helpers for screens and
 * dialogs. logIn runs before every test: it grants the phone-state permission, starts the server,
 * keeps its store and the seed user's record, and sets the static token and login flag on
 * BaseApplication. logOut runs TestServer.settle() first and then clears both, so no test leaves
 * the app logged in. Tests open screens with open, wait with awaitDialog for a dialog that holds a
 * given view, fill its fields with type, and can add orders straight to the store with
 * unpaidOrder.
 */
package com.priverix.tao.payment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import taoserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Logs the seed user in against the stand-in server; helpers to drive the payment screens. */
abstract class PaymentTestBase {
	/**
	 * The seed user's login name; unpaidOrder also writes it as each new order's username.
	 */
	static final String USER = "13800000000";
	Store store;
	/**
	 * The seed user's record in the store, edited in place by tests: RechargeTest removes
	 * pay_password here and later reads the encoded password back from the same object.
	 */
	JSONObject user;

	@Before
	public void logIn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		store = TestServer.start().store;
		user = store.user(USER);
		BaseApplication.token = store.login(USER);
		BaseApplication.isLoggedIn = true;
	}

	@After
	public void logOut() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	/**
	 * Runs the activity through setup(), which covers create, start and resume, with one string
	 * extra; tests for screens that take no extra pass null for both key and value.
	 */
	static <T extends Activity> T open(Class<T> type, String key, String value) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value))
				.setup().get();
	}

	/**
	 * The wait needs the newest dialog to be showing and to contain viewId, so a different dialog
	 * shown first does not end it; the dialog returned is the newest one at that moment.
	 */
	static Dialog awaitDialog(int viewId) throws InterruptedException {
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/** A new unpaid order of the seed user, as order_submit.php makes it. */
	JSONObject unpaidOrder(double price) throws Exception {
		// The id is "D" followed by the store's next id, with state "unpaid" and a fixed order
		// time; the order goes straight into the store's orders list and is not sent through any
		// screen.
		JSONObject order = new JSONObject().put("order_id", "D" + store.nextId()).put("username", USER)
				.put("price", price).put("state", "unpaid").put("order_time", "2026-01-06 09:00:00");
		store.list("orders").put(order);
		return order;
	}
}
