/*
 * Drives the shop screen, ShopActvitiy, against the test server: the header, category tabs in list
 * or grid layout, paged goods, category reloads, cart adds that go through login, and the web
 * pages for shop and cart. setUp empties carts. tearDown removes cart rows for shop goods and
 * restores the client address, so one test doesn't leak into the next. open() waits until the
 * adapter exists, which happens once the first goods page has loaded. row() builds the view for a
 * position straight from the adapter.
 */
package com.priverix.tao.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.adapter.ShopCartAdapter;
import com.priverix.tao.adapter.ShopSimpleAdapter;
import com.priverix.tao.config.ApiConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class ShopActvitiyTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		server.store.data.put("carts", new JSONArray());
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
		// Restores the client address in case a test pointed it at the closed port.
		TestServer.pointAt(server.address());
		// Walks backwards so that remove(i) never shifts a row still to be checked. Only rows
		// whose aid matches a shop_goods entry are dropped.
		JSONArray carts = server.store.list("carts");
		for (int i = carts.length() - 1; i >= 0; i--)
			if (server.store.find("shop_goods", "aid", carts.getJSONObject(i).getString("aid")) != null)
				carts.remove(i);
	}

	ShopActvitiy open(int shopId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActvitiy.class).putExtra("shop_id", shopId);
		ShopActvitiy activity = Robolectric.buildActivity(ShopActvitiy.class, intent).setup().get();
		TestServer.await(() -> activity.adapter != null);
		return activity;
	}

	void logIn() {
		BaseApplication.token = server.store.login("13800000000");
		BaseApplication.isLoggedIn = true;
	}

	static View row(ShopActvitiy activity, int position) {
		return activity.adapter.getView(position, null, activity.productListView);
	}

	static String text(ShopActvitiy activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void browsingAShopShowsItsHeaderCategoriesAndGoodsPageByPage() throws Exception {
		ShopActvitiy activity = open(1);
		assertEquals("淘淘数码旗舰店", text(activity, R.id.shop_name));
		assertEquals("所在地：北京市朝阳区建国路1号", text(activity, R.id.shop_address));
		// Shop 1 has 8 goods, uses the list-tab layout with three categories (the first is the
		// all-goods tab), and shows 6 goods on its first page.
		assertEquals("商品数：8", text(activity, R.id.shop_count));
		assertEquals(4f, activity.ratingBar.getRating(), 0);
		assertEquals(View.VISIBLE, activity.listTab.getVisibility());
		assertEquals("全部商品", ((TextView) activity.listContainer.getChildAt(0)).getText());
		assertEquals(3, activity.listContainer.getChildCount());
		assertTrue(activity.adapter instanceof ShopCartAdapter);
		assertEquals(6, activity.adapter.getCount());
		assertEquals("蓝牙耳机", ((TextView) row(activity, 0).findViewById(R.id.subject)).getText());
		assertEquals("￥35.5", ((TextView) row(activity, 0).findViewById(R.id.price)).getText());

		// The second page brings the count to 8. A further call past total_page sends nothing:
		// after sleeping and draining the main looper, the count is still 8.
		activity.onLoadMore();
		TestServer.await(() -> activity.adapter.getCount() == 8);
		activity.onLoadMore(); // past total_page: nothing more is asked
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(8, activity.adapter.getCount());
		assertEquals(View.GONE, activity.emptyView.getVisibility());

		// Three pages: the footer asks for the third once the second is in.
		JSONArray goods = server.store.list("shop_goods");
		// Five copies of the first row raise the shop's goods to 13. Pages of 6 then give counts
		// of 6, 12 and 13 over a total of 3 pages.
		for (int i = 0; i < 5; i++)
			goods.put(new JSONObject(goods.getJSONObject(0).toString()));
		try {
			activity.onRefresh();
			TestServer.await(() -> activity.totalPage == 3);
			// Each footer tap adds one page, taking the count from 6 to 12 and then to 13.
			activity.productListView.onClick(null);
			TestServer.await(() -> activity.adapter.getCount() == 12);
			activity.productListView.onClick(null);
			TestServer.await(() -> activity.adapter.getCount() == 13);
		} finally {
			// Drops the five copies even on failure, so other tests see 8 goods again.
			for (int i = 0; i < 5; i++)
				goods.remove(goods.length() - 1);
		}
	}

	@Test
	public void gridShopsEmptyShopsAndUnknownShops() throws Exception {
		ShopActvitiy grid = open(2);
		// Shop 2 uses the grid layout: the grid tab shows while the list tab and banner are
		// hidden. Its adapter is not the cart adapter, so its rows hide btn_cart.
		assertEquals(View.VISIBLE, grid.gridTab.getVisibility());
		assertEquals(View.GONE, grid.listTab.getVisibility());
		assertEquals(View.GONE, grid.bannerView.getVisibility());
		assertEquals(3, ((ViewGroup) grid.gridContainer.getChildAt(0)).getChildCount());
		assertFalse(grid.adapter instanceof ShopCartAdapter);
		assertEquals(View.GONE, row(grid, 0).findViewById(R.id.btn_cart).getVisibility());

		// Shop 3 and the unknown shop 99 both end in an empty list, with the empty view shown and
		// no tabs.
		for (int shopId : new int[] { 3, 99 }) {
			ShopActvitiy empty = open(shopId);
			assertEquals(0, empty.adapter.getCount());
			assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
			assertEquals(View.GONE, empty.gridTab.getVisibility());
			assertEquals(View.GONE, empty.flowTab.getVisibility());
		}
	}

	@Test
	public void categoryAndFilterTapsReloadWithTheirChoice() throws Exception {
		ShopActvitiy activity = open(1);
		tap(activity.listTab);
		assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
		// Each load sets a new adapter, so keeping the old one lets the await detect the reload.
		ShopSimpleAdapter before = activity.adapter;
		tap(activity.listContainer.getChildAt(2)); // 配件
		TestServer.await(() -> activity.adapter != before);
		assertEquals(5, activity.adapter.getCount());
		assertEquals("12", activity.selectedCategoryId);
		// Choosing a category closes the filter panel, reloads 5 goods for category 12 and colours
		// the chosen entry with the theme colour.
		assertEquals(View.GONE, activity.filterPanel.getVisibility());
		TextView chosen = (TextView) activity.listContainer.getChildAt(2);
		assertEquals(activity.getResources().getColor(R.color.theme), chosen.getCurrentTextColor());

		ShopActvitiy grid = open(2);
		ShopSimpleAdapter gridBefore = grid.adapter;
		tap(((ViewGroup) grid.gridContainer.getChildAt(0)).getChildAt(2)); // 配饰
		TestServer.await(() -> grid.adapter != gridBefore);
		assertEquals(1, grid.adapter.getCount());
		assertEquals("双肩包", ((TextView) row(grid, 0).findViewById(R.id.subject)).getText());
	}

	@Test
	public void addingToTheCartGoesThroughLoginThenCountsInTheBadge() throws Exception {
		ShopActvitiy activity = open(1);
		tap(row(activity, 0).findViewById(R.id.btn_cart));
		// Without a login, the cart tap starts login with request code 5 and adds nothing yet.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);
		assertEquals(0, server.store.list("carts").length());

		logIn();
		// The login result makes the screen carry out the pending add; the badge reaching 1 shows
		// the server has the row.
		shadowOf(activity).receiveResult(login.intent, 2, new Intent().putExtra("State", true));
		TestServer.await(() -> "1".equals(text(activity, R.id.badgeview)));
		assertEquals("已加入购物车", toast());
		JSONObject row = server.store.list("carts").getJSONObject(0);
		assertEquals("102", row.getString("aid"));
		assertEquals(1, row.getInt("qty"));

		// A second tap while logged in adds again, and the badge counts 2.
		tap(row(activity, 0).findViewById(R.id.btn_cart));
		TestServer.await(() -> "2".equals(text(activity, R.id.badgeview)));
	}

	@Test
	public void failedCartAddsShowTheServersInfoOrANetworkError() throws Exception {
		ShopActvitiy activity = open(1);
		BaseApplication.isLoggedIn = true;
		// A token the server doesn't know gets the server's login-required info shown as the
		// toast.
		BaseApplication.token = "expired";
		tap(row(activity, 1).findViewById(R.id.btn_cart));
		TestServer.await(() -> ShadowToast.getLatestToast() != null && "请先登录".equals(toast()));

		logIn();
		// With the port closed, the network-failure toast appears and the cart stays empty.
		TestServer.pointAt("http://127.0.0.1:1");
		tap(row(activity, 1).findViewById(R.id.btn_cart));
		TestServer.await(() -> "网络连接失败，请稍后再试".equals(toast()));
		assertEquals(0, server.store.list("carts").length());
	}

	@Test
	public void shopPageAndCartOpenAsWebPagesAfterLogin() throws Exception {
		ShopActvitiy activity = open(1);
		tap(activity.findViewById(R.id.shop_home));
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5, login.requestCode);
		logIn();
		// This result carries no State extra, yet the screen still goes on to open the shop page.
		shadowOf(activity).receiveResult(login.intent, 2, new Intent());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Child_Activity.class.getName(), page.getComponent().getClassName());
		assertEquals(ApiConfig.SHOP_URL, page.getStringExtra("http_url"));

		// The page the web screen loads, with the app's headers: this shop and its goods.
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequester.toApiUrl(ApiConfig.SHOP_URL)).openConnection();
		// The device id goes in the imei header. The page must name shop 1 and link goods 109
		// through the appfunc scheme.
		conn.setRequestProperty("imei", UserPrefs.getInstance(activity).getDeviceId());
		// The \A delimiter makes next() return the whole response body.
		String html = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html, html.contains("淘淘数码旗舰店") && html.contains("appfunc:id:109"));

		tap(activity.findViewById(R.id.top_car));
		assertEquals(ApiConfig.CART_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("http_url"));
	}

	@Test
	public void tappingAGoodsRowOpensItsProductPage() throws Exception {
		ShopActvitiy activity = open(1);
		// Row index 2 is goods 104. The tap starts only the product page, leaving no second
		// activity queued.
		tap(row(activity, 2));
		Intent product = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("104", product.getStringExtra("aid"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
