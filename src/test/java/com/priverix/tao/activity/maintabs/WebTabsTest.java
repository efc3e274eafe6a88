/*
 * Robolectric tests of the web-backed tabs in MainActivity: the login-gated web tab, its
 * "appfunc:" links and title button, the alert that removes an app, and the recommend tab with its
 * JavaScript handler and login round trip. Page links are read from the pages the TestServer
 * serves, so the tests follow whatever the server renders. setUp empties the carts list so each
 * cart check can count exactly one new row.
 */
package com.priverix.tao.activity.maintabs;

import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.RecommendFragment;
import com.priverix.tao.TestServer;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.config.ApiConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		// An empty carts array lets the tests count rows before and after an add.
		server.store.data.put("carts", new org.json.JSONArray());
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	@Test
	public void webTabLoadsTheHomePageWhenLoggedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(3);
		WebFragment tab = (WebFragment) main.getTab(3);
		// Logged out, the tab shows its login layout rather than the page.
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.loginlt).getVisibility());
		tap(tab.getView().findViewById(R.id.btn_login));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		// onResume rereads the login state, hiding the login layout and loading home.php with the
		// token sent as a "token" header.
		tab.onResume();
		assertEquals(View.GONE, tab.getView().findViewById(R.id.loginlt).getVisibility());
		assertEquals(server.address() + "/home.php", shadowOf(tab.webView).getLastLoadedUrl());
		assertEquals(BaseApplication.token, shadowOf(tab.webView).getLastAdditionalHttpHeaders().get("token"));
		// the page's links: add to cart, the service number, and the title button it sends
		int rows = server.store.list("carts").length();
		// An "appfunc:login:" link made by the page adds a cart row on the server; the wait counts
		// from the row total taken just before.
		shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, "appfunc:login:103||1");
		TestServer.await(() -> server.store.data.optJSONArray("carts").length() == rows + 1);
		String page = TestServer.page(ApiConfig.HOME_URL);
		shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, link(page, "appfunc:kefu:"));
		assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
		// The handler string carries the first label, the second label and the script, split on
		// "||"; the empty call after it must not undo the button.
		tab.get("全部||收起||toggle()");
		tab.get("");
		TestServer.await(() -> tab.setButton.getVisibility() == View.VISIBLE);
		tap(tab.setButton);
		// One tap switches the button to its second label and runs the script through a
		// "javascript:" address.
		assertEquals("收起", tab.setButton.getText().toString());
		assertEquals("javascript:toggle()", shadowOf(tab.webView).getLastLoadedUrl());
	}

	/** The first link of the page that starts so. */
	static String link(String page, String start) {
		Matcher link = Pattern.compile("href=\"(" + start + "[^\"]*)\"").matcher(page);
		assertTrue(page, link.find());
		return link.group(1);
	}

	@Test
	public void webTabAlertAsksThenRemovesTheAppAndReloads() throws Exception {
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		// A user with app "2" is what makes the home page render an alert link.
		server.store.user("13800000000").put("apps", new org.json.JSONArray().put("2"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(3);
		WebFragment tab = (WebFragment) main.getTab(3);
		shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, link(TestServer.page(ApiConfig.HOME_URL), "appfunc:alert:"));
		assertTrue(tab.dialog.isShowing());
		// Loading a blank page first makes the later reload of home.php observable as a change of
		// the last loaded address.
		tab.webView.loadUrl("about:blank");
		tap(tab.dialog.findViewById(R.id.dialog_generic_btn_button1));
		TestServer.await(() -> (server.address() + "/home.php").equals(shadowOf(tab.webView).getLastLoadedUrl()));
		// Confirming the dialog removes the app on the server, so the list is empty and the
		// reloaded page has no alert link.
		assertEquals(0, server.store.user("13800000000").getJSONArray("apps").length());
		assertFalse(TestServer.page(ApiConfig.HOME_URL).contains("appfunc:alert:"));
		// Removes the field this test added to the shared user record.
		server.store.user("13800000000").remove("apps");
	}

	@Test
	public void recommendTabLoadsItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(2);
		RecommendFragment tab = (RecommendFragment) main.getTab(2);
		android.webkit.WebView web = (android.webkit.WebView) tab.getView().findViewById(R.id.baseweb_webview);
		assertEquals(server.address() + "/recommend.php", shadowOf(web).getLastLoadedUrl());
		// the loaded page hands its title button to the registered handler; a tap runs its script
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.handler.get("));
		// The button text is taken from the served page's element so the call below passes what
		// the page itself would.
		Matcher button = Pattern.compile("id=\"phonekongjian\">([^<]*)<").matcher(TestServer.page(ApiConfig.RECOMMEND_URL));
		assertTrue(button.find());
		((RecommendFragment) shadowOf(web).getJavascriptInterface("handler")).get(button.group(1));
		TestServer.await(() -> tab.getView().findViewById(R.id.btn_set).getVisibility() == View.VISIBLE);
		tap(tab.getView().findViewById(R.id.btn_set));
		assertEquals("javascript:toggle()", shadowOf(web).getLastLoadedUrl());
		assertTrue(TestServer.page(ApiConfig.RECOMMEND_URL).contains("function toggle()"));
		// The same login link while logged out goes to the login screen instead of adding to the
		// cart.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appfunc:login:104||1");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the login's result 2 sends the saved cart data again
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		int rows = server.store.list("carts").length();
		// Request 5 with result 2 and "State" true stands for a finished login; the fragment then
		// sends the saved cart data again, adding one row.
		tab.onActivityResult(5, 2, new Intent().putExtra("State", true));
		TestServer.await(() -> server.store.data.optJSONArray("carts").length() == rows + 1);
		TestServer.awaitToast("已加入购物车");
	}
}
