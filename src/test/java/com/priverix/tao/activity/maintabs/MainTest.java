/*
 * Robolectric tests of the main screen: the home sections and cart badge, the link router in
 * HomeSectionBuilder with its login and manager-flag gates, the location prompt that switches
 * region, the category tab and the account tab's menu, sharing and avatar upload. Each test builds
 * a fresh MainActivity against the TaoServer started in setUp. Login state lives in static
 * BaseApplication fields and a system property feeds the locator, so tearDown must reset them or
 * they carry into the next test.
 */
package com.priverix.tao.activity.maintabs;

import static com.priverix.tao.TestServer.tap;
import static com.priverix.tao.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.action.HomeSectionBuilder;
import com.priverix.tao.activity.AppPageActivity;
import com.priverix.tao.activity.ChildClassActivity;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResListActivity;
import com.priverix.tao.adapter.CategoryAdapter;
import com.priverix.tao.location.BaiduLocator;
import com.priverix.tao.location.LocationCallback;
import com.priverix.tao.purchase.MallListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		// Granted before TestServer.start and before any activity is built, so every MainActivity
		// built in a test already holds this permission.
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// The static login fields and the location property outlive a single test, so they are
		// cleared after settle() or the next test would start logged in or with a fake position.
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
		System.clearProperty("baidu.location");
	}

	/**
	 * Both fields are needed: isLoggedIn gates the screens and token is what the server accepted
	 * from store.login for this user.
	 */
	private void logIn() {
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
	}

	@Test
	public void homeShowsSectionsBadgeAndRoles() throws Exception {
		logIn();
		// One cart row with qty 3 for the logged-in user is what the badge below must show as "3".
		server.store.data.put("carts", new JSONArray().put(new JSONObject().put("username", "13800000000").put("aid", 1).put("qty", 3)));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the asynchronous loads: five home sections, one ad and a visible badge all
		// have to arrive before the text is checked.
		TestServer.await(() -> main.homeContainer.getChildCount() == 5 && main.adContainer.getChildCount() == 1
				&& main.badgeView.getVisibility() == View.VISIBLE);
		assertEquals("3", main.badgeView.getText().toString());
		// Checked on its own wait; the server's role answer is expected to set the stored manager
		// flag to 1.
		TestServer.await(() -> UserPrefs.getInstance(main).getManagerFlag() == 1);
	}

	@Test
	public void linksOpenTheirScreensAfterTheRoleChecks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Link type 2 opens the sub-category screen and passes the id as a String extra "cid".
		HomeSectionBuilder.startLinkActivity(main, "1", "水果", 2);
		Intent sub = shadowOf(main).getNextStartedActivity();
		assertEquals(ChildClassActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("1", sub.getStringExtra("cid"));
		// Type 4 parses the same kind of id into an int extra, so "11" arrives as 11.
		HomeSectionBuilder.startLinkActivity(main, "11", "", 4);
		assertEquals(11, shadowOf(main).getNextStartedActivity().getIntExtra("cid", 0));
		HomeSectionBuilder.startLinkActivity(main, "1", "", 6);
		assertEquals(AppPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the mall list: logged out the login screen; then by the manager flag
		HomeSectionBuilder.startLinkActivity(main, "x", "", 10);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		logIn();
		UserPrefs.getInstance(main).setManagerFlag(1);
		HomeSectionBuilder.startLinkActivity(main, "x", "", 10);
		assertEquals(MallListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Flag 2 starts nothing and only shows the under-review toast.
		UserPrefs.getInstance(main).setManagerFlag(2);
		HomeSectionBuilder.startLinkActivity(main, "x", "", 10);
		assertEquals("采购申请正在审核中", toast());
		UserPrefs.getInstance(main).setManagerFlag(0);
		HomeSectionBuilder.startLinkActivity(main, "x", "", 10);
		// Flag 0 starts no activity; it shows a dialog instead, which is captured next.
		assertNull(shadowOf(main).getNextStartedActivity());
		GenericDialog first = (GenericDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// a second dialog built meanwhile: 确定 on the first closes the first, not the second
		HomeSectionBuilder.startLinkActivity(main, "x", "", 10);
		// The button of the first dialog is tapped after a second one exists, so the check below
		// proves each dialog closes itself and not whichever was built last.
		tap(first.findViewById(R.id.dialog_generic_btn_button1));
		assertTrue(!first.isShowing() && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// an empty link does nothing
		HomeSectionBuilder.startLinkActivity(main, "", "", 1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newLocationAsksThenSwitchesTheRegion() throws Exception {
		// A saved region different from the faked position is what makes the screen ask before
		// switching.
		UserPrefs.getInstance(BaseApplication.getInstance()).setRegion("1", "北京", "朝阳区");
		// Comma-separated longitude, latitude, province, city and district read by the locator in
		// place of a real fix.
		System.setProperty("baidu.location", "121.47,31.23,上海市,上海市,黄浦区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> main.locationDialog != null && main.locationDialog.isShowing());
		tap(main.locationDialog.findViewById(R.id.dialog_generic_btn_button1));
		assertEquals("上海市", main.cityView.getText().toString());
		// Confirming stores the coordinates joined with "||", so "121.47,31.23" becomes
		// "121.47||31.23".
		assertEquals("121.47||31.23", main.userPrefs.getLocation());
		assertTrue(!main.locationDialog.isShowing());
	}

	@Test
	public void locatingAgainReportsToTheNewCallbackOnly() throws Exception {
		// Only coordinates are given here, so only onCoordinates is expected to fire.
		System.setProperty("baidu.location", "121.47,31.23");
		List<String> calls = new ArrayList<>();
		BaiduLocator locator = new BaiduLocator(BaseApplication.getInstance());
		// The same locator gets a new callback each round; each round is awaited before the next
		// starts.
		for (String name : new String[] { "first", "second" }) {
			locator.locate(new LocationCallback() {
				public void onLocating() {}
				public void onCoordinates(String coordinates) { calls.add(name); }
				public void onCityResolved(String province, String city, String district) {}
				public void onFailure(String error) {}
			});
			TestServer.await(() -> calls.contains(name));
		}
		// Had the second fix also reached the first callback, the list would hold "first" twice
		// and this exact order check would fail.
		assertEquals(Arrays.asList("first", "second"), calls);
	}

	@Test
	public void categoryTabOpensTheGoodsList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 1 is the category tab; its pager adapter is set only once the categories load,
		// hence the wait.
		main.selectTab(1);
		MainTabFragment tab = (MainTabFragment) main.getTab(1);
		TestServer.await(() -> tab.viewPager.getAdapter() != null);
		assertEquals(2, tab.viewPager.getAdapter().getCount());
		assertEquals(2, tab.categoryTitles.size());
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
		CategoryAdapter adapter = (CategoryAdapter) list.getExpandableListAdapter();
		// Clicking child 1 of group 0 opens the goods list with that child's category id, 12 in
		// the server's data.
		adapter.getChildView(0, 1, true, null, list).performClick();
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(ResListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(12, goods.getIntExtra("cid", 0));
	}

	@Test
	public void accountTabShowsTheUserAndRunsTheMenu() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(4);
		AccountFragment tab = (AccountFragment) main.getTab(4);
		// Both the alias and the one banner load asynchronously, so the checks on points and info
		// wait for them.
		TestServer.await(() -> "小淘".equals(tab.aliasText.getText().toString()) && tab.bannerContainer.getChildCount() == 1);
		assertEquals("120", tab.pointsText.getText().toString());
		assertEquals("会员 13800000000", tab.infoText.getText().toString());
		ListView list = tab.refreshList;
		// menu row 4 (header rows come first): dial the service number
		list.getOnItemClickListener().onItemClick(list, tab.menuAdapter.getView(4, null, list), 6, 6);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// share: WeChat asks the server for the share text and picture; Weibo is not installed here
		TestServer.Shares shares = new TestServer.Shares(tab.wxApi);
		tab.wxApi = shares;
		// Adapter row 2 sits at list position 4 because the two header rows come first, as with
		// row 4 at position 6 above.
		list.getOnItemClickListener().onItemClick(list, tab.menuAdapter.getView(2, null, list), 4, 4);
		android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btn_wx).performClick();
		TestServer.await(() -> shares.sent.size() == 1);
		// A non-empty thumbnail shows the share picture was fetched from the server before
		// sending.
		assertTrue(shares.sent.get(0).message.thumbData.length > 0);
		assertTrue(tab.shareUrl.endsWith("home.php"));
		list.getOnItemClickListener().onItemClick(list, tab.menuAdapter.getView(2, null, list), 4, 4);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_wb).performClick();
		assertEquals("未安装微博客户端", toast());
		// logged out: the head asks to log in
		BaseApplication.isLoggedIn = false;
		tab.refreshList();
		assertEquals("登录/注册", tab.aliasText.getText().toString());
	}

	@Test
	public void avatarUploadIsStoredForTheUser() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(4);
		AccountFragment tab = (AccountFragment) main.getTab(4);
		// the picker hands back a content address of the picked image
		android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/1");
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(image,
				() -> new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		tap(tab.avatarView);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Delivers the picker result as if the user chose the image; the fragment then uploads it.
		shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(image));
		TestServer.awaitToast("头像已更新");
		// The server stores the upload under a path made from the user's login name.
		assertEquals("avatar/13800000000/avatar.jpg", server.store.user("13800000000").getString("avatar"));
		// With no token the same pick ends in the please-log-in toast instead of an upload.
		BaseApplication.token = null;
		tap(tab.avatarView);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new Intent().setData(image));
		TestServer.awaitToast("请先登录");
		// Restores the user's avatar field to empty after this test's upload.
		server.store.user("13800000000").put("avatar", "");
	}
}
