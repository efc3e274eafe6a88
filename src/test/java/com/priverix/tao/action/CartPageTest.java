/*
 * Tests the cart page served by TaoServer and how Child_Activity's AppUrlWebViewClient handles its
 * appfunc: links. Each test starts with an empty cart list on the server. cartPage posts to the
 * cart URL through HttpRequester and returns the reply's obj as a string. The first test runs from
 * the logged-out page through login links that add items, then an order link and product links.
 * The second checks that an item with a spec keeps its price through to the stored order.
 */
package com.priverix.tao.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.payment.Paymentconfirmation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

/** The cart page of the web page screen, and its appfunc: links through the screen's web client. */
@RunWith(RobolectricTestRunner.class)
public class CartPageTest {
	TaoServer server;
	/**
	 * Recorder handles messages on the main looper, so handler.next() both idles the looper and
	 * waits for the reply.
	 */
	TestServer.Recorder handler = new TestServer.Recorder();

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		server.store.data.put("carts", new JSONArray());
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	String cartPage() throws Exception {
		HttpRequester.getInstance(RuntimeEnvironment.getApplication()).postJson(HttpRequester.toApiUrl(ApiConfig.CART_URL),
				null, 1, handler);
		// Waits for the first reply message that arrives after this request.
		return String.valueOf(handler.next().obj);
	}

	@Test
	public void cartPageLinksOpenTheOrderAndProducts() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Child_Activity.class).putExtra("http_url", ApiConfig.CART_URL);
		Child_Activity a = Robolectric.buildActivity(Child_Activity.class, start).setup().get();
		WebView web = a.findViewById(R.id.baseweb_webview);
		AppUrlWebViewClient client = (AppUrlWebViewClient) shadowOf(web).getWebViewClient();
		// With no token, the page carries the login prompt.
		assertTrue(cartPage().contains("请先登录"));

		// While logged out, a login link starts LoginActivity for a result. The 103||2 row is
		// added only after result code 2 comes back with a token set.
		client.shouldOverrideUrlLoading(web, "appfunc:login:103||2");
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		BaseApplication.token = server.store.login("13800000000");
		BaseApplication.isLoggedIn = true;
		shadowOf(a).receiveResult(login, 2, null);
		TestServer.await(() -> server.store.data.optJSONArray("carts").length() == 1);
		// Once logged in, a login link adds its item straight away, without opening a login
		// screen.
		client.shouldOverrideUrlLoading(web, "appfunc:login:104||1");
		TestServer.await(() -> server.store.data.optJSONArray("carts").length() == 2);

		String page = cartPage();
		assertTrue(page, page.contains("充电宝") && page.contains("数据线"));
		Matcher order = Pattern.compile("href=\"(appfunc:order:[^\"]+)\"").matcher(page);
		assertTrue(order.find());
		client.shouldOverrideUrlLoading(web, order.group(1));
		Intent confirm = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.priverix.tao.payment.Paymentconfirmation", confirm.getComponent().getClassName());
		// The order link carries every cart row, joined by commas in the order they were added.
		assertEquals("103||2,104||1", confirm.getStringExtra("orderString"));

		Matcher product = Pattern.compile("href=\"(appfunc:id:\\d+)\"").matcher(page);
		assertTrue(product.find());
		client.shouldOverrideUrlLoading(web, product.group(1));
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Other activities can be started before the product screen, so the queue is drained until
		// ResActivity appears.
		while (!detail.getComponent().getClassName().equals(ResActivity.class.getName()))
			detail = shadowOf(a).getNextStartedActivity();
		assertEquals("103", detail.getStringExtra("aid"));
		// an id that is not a number opens nothing
		shadowOf(a).clearNextStartedActivities();
		// Neither an id followed by extra text nor a shop_id that is not digits starts an
		// activity.
		client.shouldOverrideUrlLoading(web, "appfunc:id:103&from=cart");
		client.shouldOverrideUrlLoading(web, "appfunc:shop_id:a1");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void theOrderKeepsEachRowsSpecPrice() throws Exception {
		BaseApplication.token = server.store.login("13800000000");
		BaseApplication.isLoggedIn = true;
		// The first cart string adds a spec choice, with goods_attr and goods_attr_id after the id
		// and count.
		for (String cart : new String[] { "113||3&goods_attr=白色|L&goods_attr_id=2|4", "102||1" }) {
			HttpRequester.getInstance(RuntimeEnvironment.getApplication()).postJsonWithTag(ApiConfig.ADD_CART, "cart=" + cart, null, 1,
					handler);
			handler.next();
		}
		Matcher link = Pattern.compile("href=\"(appfunc:order:[^\"]+)\"").matcher(cartPage());
		assertTrue(link.find());
		Child_Activity a = Robolectric.buildActivity(Child_Activity.class, new Intent().putExtra("http_url", ApiConfig.CART_URL))
				.setup().get();
		WebView web = a.findViewById(R.id.baseweb_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent confirm = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity order = Robolectric.buildActivity(Paymentconfirmation.class, confirm).setup().get();
		// The total is awaited because the confirmation screen loads its prices from the server;
		// the expected figure comes from the seed data.
		TestServer.await(() -> "￥140.5".equals(((TextView) order.findViewById(R.id.total_price)).getText().toString()));

		// Picked up, the order is stored at that total.
		order.findViewById(R.id.paymentconfirmation_receivertype_lt).performClick();
		// btn1 in the dialog that opens chooses the pickup option.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		order.findViewById(R.id.order_btn).performClick();
		TestServer.await(order::isFinishing);
		JSONArray orders = server.store.list("orders");
		// The stored order's price must equal the total shown, within 0.001.
		assertEquals(140.5, orders.getJSONObject(orders.length() - 1).getDouble("price"), 0.001);
	}
}
