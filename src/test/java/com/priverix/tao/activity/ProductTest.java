/*
 * Exercises the product screen, ResActivity, end to end against the test server: spec choice
 * changing the price, quantity, cart adds, favourite, share, shop and cart links, buy-now through
 * login, paged comments driven by pull gestures, and the picture gallery. setUp empties carts and
 * favorites in the shared store, so cart row 0 and the badge count refer only to this test's adds.
 * tearDown waits for outstanding work and clears the static login fields. open() blocks until the
 * loading view is gone, so every assertion after it sees a loaded product.
 */
package com.priverix.tao.activity;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.priverix.tao.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

/** The product page: detail, specs and price, quantity, cart, buy now, favourite, share, comments, gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		server.store.data.put("carts", new JSONArray()).put("favorites", new JSONArray());
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	/**
	 * Starts ResActivity with the product id as the aid extra. It waits for productLoading to
	 * become GONE, which marks the detail request as done and its views as filled.
	 */
	ResActivity open(String aid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResActivity.class).putExtra("aid", aid);
		ResActivity a = Robolectric.buildActivity(ResActivity.class, intent).setup().get();
		TestServer.await(() -> a.productLoading.getVisibility() == View.GONE);
		return a;
	}

	String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Each child of selectLayout holds one spec group's RadioGroup with id group; clicking that
	 * group's last button selects its last option.
	 */
	void pickLast(ViewGroup groups, int group) {
		RadioGroup g = groups.getChildAt(group).findViewById(R.id.group);
		g.getChildAt(g.getChildCount() - 1).performClick();
	}

	@Test
	public void specsPriceQuantityAndAddToCart() throws Exception {
		GoodsListTest.logIn(server);
		ResActivity a = open("101");
		assertEquals("智能手机", text(a.nameText));
		// the product's picture, in place of img_default
		TestServer.await(() -> a.productImage.getDrawable() != null && shadowOf(a.productImage.getDrawable()).getCreatedFromResId() == -1);
		// This is the base price before any spec is chosen. In this trace it goes from 20.0 to
		// 30.0 after the first group and to 130.0 after the second, so each choice changes the
		// shown price.
		assertEquals("￥20.0", text(a.priceText));
		a.addButton.performClick();
		assertEquals("请选择规格", toast());
		pickLast(a.selectLayout, 0);
		assertEquals("￥30.0", text(a.priceText));
		pickLast(a.selectLayout, 1);
		assertEquals("￥130.0", text(a.priceText));
		// Plus twice, then minus once, from the starting count of 1 gives 2, the qty the cart row
		// must carry.
		a.plusButton.performClick();
		a.plusButton.performClick();
		a.minusButton.performClick();
		assertEquals("2", text(a.countText));
		a.addButton.performClick();
		// The add is asynchronous, so the test waits on the badge. With carts emptied in setUp,
		// the badge reading 2 matches the two units just added.
		TestServer.await(() -> "2".equals(text(a.findViewById(R.id.badgeview))));
		assertEquals("已加入购物车", toast());
		JSONObject row = server.store.list("carts").getJSONObject(0);
		// The chosen options are joined with a bar in group order, matching the two pickLast
		// calls.
		assertEquals("白色|128G", row.getString("goods_attr"));
		assertEquals(2, row.getInt("qty"));

		a.favButton.performClick();
		TestServer.await(() -> a.favButton.isSelected());
		assertEquals("收藏成功", toast());
		a.shareButton.performClick();
		// WeChat is not installed in the test environment, so share stops at the install prompt.
		assertEquals("请先安装微信", toast());
		a.findViewById(R.id.btn_shop).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.priverix.tao.activity.ShopActvitiy", shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("shop_id", 0));
		a.findViewById(R.id.top_car).performClick();
		assertEquals(ApiConfig.CART_URL, shadowOf(a).getNextStartedActivity().getStringExtra("http_url"));
	}

	@Test
	public void buyNowLogsInFirstThenOpensTheCart() throws Exception {
		ResActivity a = open("102");
		a.findViewById(R.id.buy_btn).performClick();
		// The result-form entry is kept so its intent can be handed back through receiveResult.
		// The next assertion reads the same launch from the plain started-activity queue.
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		GoodsListTest.logIn(server);
		// Logging in on the server before delivering this result means the buy-now that resumes
		// carries a valid token. The screen then adds product 102 to the cart and opens the cart
		// page.
		shadowOf(a).receiveResult(login, 2, new Intent().putExtra("State", true));
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(Child_Activity.class.getName(), cart.getComponent().getClassName());
		assertEquals(ApiConfig.CART_URL, cart.getStringExtra("http_url"));
		assertEquals(102, server.store.list("carts").getJSONObject(0).getInt("aid"));
	}

	@Test
	public void unknownProductAndServerRules() throws Exception {
		open("999");
		assertEquals("商品不存在", toast());
		// Calls the requester directly with raw cart bodies of the form aid||qty. This reaches
		// three server checks: no login, a spec that doesn't fit product 101's groups, and a
		// quantity of 0.
		TestServer.Recorder handler = new TestServer.Recorder();
		com.priverix.tao.action.HttpRequester requester = new com.priverix.tao.action.HttpRequester(RuntimeEnvironment.getApplication());
		requester.postJsonWithTag(ApiConfig.ADD_CART, "cart=102||1", null, 1, handler);
		assertEquals("请先登录", ((JSONObject) handler.next().obj).getString("info"));
		GoodsListTest.logIn(server);
		requester.postJsonWithTag(ApiConfig.ADD_CART, "cart=101||1&goods_attr=黑色", null, 1, handler);
		assertEquals("请选择规格", ((JSONObject) handler.next().obj).getString("info"));
		requester.postJsonWithTag(ApiConfig.ADD_CART, "cart=102||0", null, 1, handler);
		assertEquals("数量有误", ((JSONObject) handler.next().obj).getString("info"));
		// None of the three rejected adds wrote a row.
		assertEquals(0, server.store.list("carts").length());
	}

	/**
	 * Fakes a vertical swipe at x 100 with a down, a move and an up event. Going from 400 to 100
	 * pulls up to load more; going from 100 to 400 pulls down to refresh, as the assertions after
	 * each call show.
	 */
	void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void commentsInWindowsOfFive() throws Exception {
		ResActivity a = open("101");
		// The comments tab is pager page 2, and its first window holds 5 of product 101's 7
		// comments.
		a.findViewById(R.id.text3).performClick();
		assertEquals(2, a.pager.getCurrentItem());
		TestServer.await(() -> a.listView.getAdapter() != null && a.listView.getAdapter().getCount() == 5);
		assertEquals("共7条评价", text(a.reviewCountText));
		// The first pull-up brings the remaining 2 (5 + 2 = 7); the second finds nothing more and
		// only toasts.
		drag(a.pullRefreshView, 400, 100);
		TestServer.await(() -> a.listView.getAdapter().getCount() == 7);
		drag(a.pullRefreshView, 400, 100);
		TestServer.await(() -> "没有更多评价".equals(toast()));
		// A pull-down refresh goes back to the first window of 5.
		drag(a.pullRefreshView, 100, 400);
		TestServer.await(() -> a.listView.getAdapter().getCount() == 5);
		// Port 1 on localhost refuses the connection, so the refresh fails and shows the
		// load-failed view. The address is pointed back at the server before the test ends.
		TestServer.pointAt("http://127.0.0.1:1");
		drag(a.pullRefreshView, 100, 400);
		TestServer.await(() -> a.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE);
		TestServer.pointAt(server.address());
	}

	@Test
	public void picturesOpenInTheGallery() throws Exception {
		ResActivity a = open("101");
		a.productImage.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		ArrayList<String> urls = intent.getStringArrayListExtra("array");
		// The extras carry the product's relative picture paths, in order.
		assertEquals(Arrays.asList("img/goods101.png", "img/goods101_2.png"), urls);
		ResBigGallery g = Robolectric.buildActivity(ResBigGallery.class, intent).setup().get();
		android.widget.Gallery gallery = g.findViewById(R.id.gallery);
		ViewGroup dots = g.findViewById(R.id.indicator);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// Selecting the second picture must also move the indicator's selected dot.
		gallery.setSelection(1);
		TestServer.await(() -> dots.getChildAt(1).isSelected());
		assertTrue(!dots.getChildAt(0).isSelected());
	}
}
