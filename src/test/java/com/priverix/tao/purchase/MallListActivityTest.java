/*
 * Tests the procurement mall list. The seed user can use it with is_manager 1 and is refused with
 * 2. setUp logs the seed user in and sets the flag to 1; tearDown runs TestServer.settle() and
 * then puts the flag back to 1, because the refusal test changes it. The first test pages, filters
 * by theme, searches and opens a shop from a row. The second test checks the refusal toast and the
 * closed screen, then a failing load that shows the failure view instead of the list.
 */
package com.priverix.tao.purchase;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.activity.ShopActvitiy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taoserver.TaoServer;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallListActivityTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		// With is_manager 1 the screen loads its list;
		// refusalClosesAndServerErrorShowsTheFailureImage sets 2 to be refused.
		server.store.user("13800000000").put("is_manager", 1);
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
		server.store.user("13800000000").put("is_manager", 1);
	}

	@Test
	public void browsesPagesFiltersSearchesAndOpensAShop() throws Exception {
		MallListActivity a = Robolectric.buildActivity(MallListActivity.class, new Intent()).setup().get();
		// The first page holds 4 items out of 2 pages. The wait also requires the theme picker to
		// be built.
		TestServer.await(() -> a.mallItems != null && a.mallItems.size() == 4 && a.themePicker != null);
		assertEquals("分类", a.themeText.getText().toString());
		assertEquals(2, a.totalPages);

		// onLoadMore adds page 2's 2 items, for 6 in all.
		a.onLoadMore();
		TestServer.await(() -> a.mallItems.size() == 6);

		// Picking "食品" in the first picker sends its id, not its name.
		a.themePicker.show();
		// Clicking position 1 of the picker's list sets themeId to "1" and themeName to 食品, and
		// the list reloads to the 3 items of that theme.
		ListView options = (ListView) a.themePicker.popupView.findViewById(R.id.lv);
		options.performItemClick(null, 1, 0);
		assertEquals("1", a.themeId);
		assertEquals("食品", a.themeName);
		TestServer.await(() -> a.mallItems.size() == 3);

		((EditText) a.findViewById(R.id.search_edit)).setText("水果");
		tap(a.findViewById(R.id.btn_search));
		TestServer.await(() -> a.mallItems.size() == 1);
		// Searching for 水果 leaves one item, 淘淘水果铺. mallItems holds HashMaps keyed by field name,
		// such as "subject".
		assertEquals("淘淘水果铺", ((java.util.HashMap) a.mallItems.get(0)).get("subject"));

		// getView builds the first row. Its lt2 part is INVISIBLE for this item, and tapping lt1
		// starts ShopActvitiy with shop_id 5.
		View row = a.listAdapter.getView(0, null, a.listView);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.lt2).getVisibility());
		tap(row.findViewById(R.id.lt1));
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopActvitiy.class.getName(), shop.getComponent().getClassName());
		assertEquals(5, shop.getIntExtra("shop_id", 0));
		// Building ShopActvitiy from that intent and waiting for its shop name checks that the id
		// opens the right shop.
		ShopActvitiy opened = Robolectric.buildActivity(ShopActvitiy.class, shop).setup().get();
		TestServer.await(() -> "淘淘水果铺".equals(((TextView) opened.findViewById(R.id.shop_name)).getText().toString()));
	}

	@Test
	public void refusalClosesAndServerErrorShowsTheFailureImage() throws Exception {
		// With is_manager 2, the screen toasts 还未开通采购功能 ("procurement not yet enabled") and
		// finishes.
		server.store.user("13800000000").put("is_manager", 2);
		MallListActivity refused = Robolectric.buildActivity(MallListActivity.class, new Intent()).setup().get();
		TestServer.await(refused::isFinishing);
		assertEquals("还未开通采购功能", toast());

		server.store.user("13800000000").put("is_manager", 1);
		// With the app pointed at server.address() plus "/missing", the list load fails. The
		// screen shows loadFailView, hides the list and stays open.
		TestServer.pointAt(server.address() + "/missing");
		try {
			MallListActivity a = Robolectric.buildActivity(MallListActivity.class, new Intent()).setup().get();
			TestServer.await(() -> a.loadFailView.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, a.listView.getVisibility());
			assertTrue(!a.isFinishing());
		} finally {
			// Restores the server's address in finally, even when an assertion fails, so tearDown
			// and later tests reach the server.
			TestServer.pointAt(server.address());
		}
	}
}
