package com.priverix.tao.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

/** The goods list: pages, filters, badge, add to cart from a row, and search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
	/**
	 * The local TaoServer returned by TestServer.start, whose store the tests both read and
	 * prepare.
	 */
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		// An empty carts array makes the badge counts in rowCartWithSpecsAndLoginDetour start from
		// zero.
		server.store.data.put("carts", new JSONArray());
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	/**
	 * Takes a session token for user 13800000000 straight from the store, without going through
	 * LoginActivity.
	 */
	static void logIn(TaoServer server) {
		BaseApplication.token = server.store.login("13800000000");
		BaseApplication.isLoggedIn = true;
	}

	/**
	 * Opens the goods list for a category id and name, always with list_type 1.
	 */
	ResListActivity open(int cid, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).putExtra("cid", cid)
				.putExtra("cat_name", name).putExtra("list_type", 1);
		ResListActivity a = Robolectric.buildActivity(ResListActivity.class, intent).setup().get();
		// btn_sai becoming clickable is the sign that the first page has loaded.
		TestServer.await(() -> a.findViewById(R.id.btn_sai).isClickable());
		return a;
	}

	String text(ResListActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesUntilTheCountAndTogglesShops() throws Exception {
		ResListActivity a = open(1, "");
		// The title shows the server's total of 12 while the adapter holds only the first page of
		// 10.
		assertEquals("（12件商品）", text(a, R.id.btn_search));
		assertEquals(10, a.adapter.getCount());
		ListView list = a.listView;
		// The last position of the ListView's adapter is the footer; clicking it loads the next
		// page, so 10 + 2 rows reach the total of 12 and the footer switches to its "no more"
		// text.
		TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		TestServer.await(() -> a.adapter.getCount() == 12);
		assertEquals("没有更多了", footer.getText().toString());
		// The row at position 1 opens item aid 101; position 2 opens 102 after switching back from
		// shops.
		list.performItemClick(new View(a), 1, 1);
		assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("aid"));
		// btn_sai toggles between goods and shops, and the count in the title switches from items
		// to shops.
		tap(a.findViewById(R.id.btn_sai));
		TestServer.await(() -> text(a, R.id.btn_search).equals("（1家店铺）"));
		assertEquals("淘淘数码旗舰店", ((JSONObject) a.dataList.get(0)).getString("subject"));
		tap(a.findViewById(R.id.btn_sai));
		TestServer.await(() -> text(a, R.id.btn_search).equals("（12件商品）"));
		list.performItemClick(new View(a), 2, 2);
		assertEquals("102", shadowOf(a).getNextStartedActivity().getStringExtra("aid"));
	}

	@Test
	public void emptyAndFailedStates() throws Exception {
		// Category 0 returns nothing, so the empty-state picture kongbai_null shows instead of
		// rows.
		ResListActivity a = open(0, "没有这种商品");
		assertEquals(View.VISIBLE, a.loadFailView.getVisibility());
		assertEquals(R.drawable.kongbai_null, shadowOf(a.loadFailView.getDrawable()).getCreatedFromResId());
		// With the server unreachable, tapping the picture reloads and it switches to
		// kongbai_failed; once the address is restored it returns to kongbai_null, and the title
		// keeps the category name in front of the count.
		TestServer.pointAt("http://127.0.0.1:1");
		tap(a.loadFailView);
		TestServer.await(() -> shadowOf(a.loadFailView.getDrawable()).getCreatedFromResId() == R.drawable.kongbai_failed);
		TestServer.pointAt(server.address());
		tap(a.loadFailView);
		TestServer.await(() -> shadowOf(a.loadFailView.getDrawable()).getCreatedFromResId() == R.drawable.kongbai_null);
		assertEquals("没有这种商品（0件商品）", text(a, R.id.btn_search));
	}

	/** Picks a popup row: the popup opened by tapping the filter, then its row at index. */
	void choose(ResListActivity a, int filter, int index) throws Exception {
		tap(a.findViewById(filter));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = popup.getContentView().findViewById(R.id.lv);
		// The list reference is compared by identity, so the wait below ends only when a reload
		// puts a new list object in dataList.
		Object before = a.dataList;
		lv.getAdapter().getView(index, null, lv).performClick();
		TestServer.await(() -> !popup.isShowing() && a.dataList != before);
	}

	@Test
	public void filtersReloadTheFirstPage() throws Exception {
		ResListActivity a = open(1, "");
		// Each choice reloads the first page; the expected first subjects and counts are what the
		// server returns for that filter row.
		choose(a, R.id.txt_recommended, 2);
		assertEquals("价格从高到低", text(a, R.id.txt_recommended));
		assertEquals("相机", ((JSONObject) a.dataList.get(0)).getString("subject"));
		choose(a, R.id.txt_theme, 1);
		assertEquals("（0件商品）", text(a, R.id.btn_search));
		choose(a, R.id.txt_city, 1);
		assertEquals("（12件商品）", text(a, R.id.btn_search));
		assertEquals("钱包", ((JSONObject) a.dataList.get(0)).getString("subject"));
	}

	@Test
	public void rowCartWithSpecsAndLoginDetour() throws Exception {
		ResListActivity a = open(1, "");
		ListView list = a.listView;
		// The badge stays hidden while the cart is empty.
		assertEquals(View.GONE, a.findViewById(R.id.badgeview).getVisibility());
		View row = a.adapter.getView(1, null, list);
		// While logged out, the cart button starts LoginActivity for a result instead of adding
		// the item.
		row.findViewById(R.id.cart_btn).performClick();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(server);
		// Result 2 with State true is what LoginActivity returns after a successful login, and it
		// resumes the pending add to cart.
		shadowOf(a).receiveResult(login, 2, new Intent().putExtra("State", true));
		TestServer.await(() -> "已加入购物车".equals(toast()));
		TestServer.await(() -> "1".equals(text(a, R.id.badgeview)));

		// The first row's goods have specs, so the button opens a spec dialog; btn_jia raises the
		// quantity to 2 before any spec is chosen.
		a.adapter.getView(0, null, list).findViewById(R.id.cart_btn).performClick();
		Dialog spec = ShadowDialog.getLatestDialog();
		spec.findViewById(R.id.btn_jia).performClick();
		spec.findViewById(R.id.add_btn).performClick();
		assertEquals("请选择规格", toast());
		ViewGroup groups = spec.findViewById(R.id.selectlt);
		for (int i = 0; i < groups.getChildCount(); i++) {
			RadioGroup group = groups.getChildAt(i).findViewById(R.id.group);
			// The last button of each radio group is picked, giving the attributes 白色 and 128G
			// with ids 2 and 4.
			group.getChildAt(group.getChildCount() - 1).performClick();
		}
		spec.findViewById(R.id.add_btn).performClick();
		// The badge reaches 3: the 1 item added after login plus the quantity of 2.
		TestServer.await(() -> "3".equals(text(a, R.id.badgeview)));
		JSONObject added = server.store.list("carts").getJSONObject(1);
		assertEquals("白色|128G", added.getString("goods_attr"));
		assertEquals("2|4", added.getString("goods_attr_id"));
		assertEquals(2, added.getInt("qty"));
		// The stored price is compared with a tolerance of 0.01 because it is read back as a
		// double.
		assertEquals(130.0, added.getDouble("price"), 0.01);
	}

	@Test
	public void searchKeepsHistoryAndOpensTheList() throws Exception {
		// searchHistory is static, so it is cleared first so that earlier tests cannot change what
		// history item 0 holds.
		BaseApplication.searchHistory.clear();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字", toast());
		// The surrounding spaces are trimmed, so the list opens for "耳机" and the history stores it
		// without them.
		s.searchInput.setText(" 耳机 ");
		s.findViewById(R.id.btn_search).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(ResListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("耳机", next.getStringExtra("cat_name"));
		s.searchInput.setText("");
		ListView history = s.findViewById(R.id.list);
		// Tapping history item 0 copies its text back into the empty input.
		history.performItemClick(new View(s), 0, 0);
		assertEquals("耳机", s.searchInput.getText().toString());
		// The Intent the search started is replayed to build the list, which then finds one match
		// for the keyword.
		ResListActivity a = Robolectric.buildActivity(ResListActivity.class, next).setup().get();
		TestServer.await(() -> a.adapter != null);
		assertEquals("耳机（1件商品）", text(a, R.id.btn_search));
		assertTrue(BaseApplication.searchHistory.contains("耳机"));
	}
}
