/*
 * Covers startup and the home-side screens against the TaoServer. The startup tests follow
 * FirstActivity saving res_ip, then the Big_Gallery splash, then MainActivity, and show that a
 * failed config fetch and a broken ad still reach MainActivity. The other tests cover the
 * sub-category list, adding an app from Directory, an app page, the city list, and a QR scan fed
 * through Robolectric's shadow camera. setUp grants the phone permission and starts the server;
 * tearDown waits for pending work and logs out.
 */
package com.priverix.tao.activity;

import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.Zxing.demo.GetCodeActivity;
import com.priverix.tao.activity.maintabs.MainActivity;
import com.priverix.tao.config.ApiConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		Application app = BaseApplication.getInstance();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	@Test
	public void startSavesConfigThenSplashThenMain() throws Exception {
		BaseApplication.getInstance().getSharedPreferences(ApiConfig.PREFS, 0).edit().clear().commit();
		TestServer.pointAt(server.address());
		// res_ip is removed just before FirstActivity starts, so the value checked afterwards can
		// only come from FirstActivity's own save.
		BaseApplication.getInstance().getSharedPreferences(ApiConfig.PREFS, 0).edit().remove("res_ip").commit();
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The test waits for either sign that FirstActivity has moved on: it started the next
		// screen or it is finishing.
		TestServer.await(() -> shadowOf(first).getNextStartedActivity() != null || first.isFinishing());
		assertEquals(server.address(), first.preferences.getString("res_ip", null));
		Big_Gallery splash = Robolectric.buildActivity(Big_Gallery.class).setup().get();
		// The splash gets two pages and one dot for each.
		TestServer.await(() -> splash.gallery.getCount() == 2);
		assertEquals(2, splash.dotContainer.getChildCount());
		// the scroller moves through the pages, then opens the main screen
		TestServer.await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void failedConfigGoesStraightOn() throws Exception {
		// With the server unreachable, FirstActivity still opens Big_Gallery, and the splash still
		// opens MainActivity.
		TestServer.pointAt("http://127.0.0.1:1");
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		TestServer.await(() -> first.isFinishing());
		assertEquals(Big_Gallery.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		Big_Gallery splash = Robolectric.buildActivity(Big_Gallery.class).setup().get();
		TestServer.await(() -> splash.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the home page without a server: the network error, and no sections
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The toast uses a custom view, so its text is read from toast_text rather than from the
		// toast itself.
		TestServer.await(() -> ShadowToast.getLatestToast() != null && "当前无网络连接".equals(((TextView) ShadowToast
				.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.home_container)).getChildCount());
		TestServer.pointAt(server.address());
		// an ad without its picture goes on the same way
		JSONArray ads = server.store.data.getJSONObject("home").getJSONArray("index_ad");
		// An empty ad object has no picture; the finally block removes it again so the shared
		// store is left as it was.
		ads.put(new JSONObject());
		Big_Gallery bad = Robolectric.buildActivity(Big_Gallery.class).setup().get();
		try {
			TestServer.await(bad::isFinishing);
		} finally {
			ads.remove(ads.length() - 1);
		}
		assertEquals(MainActivity.class.getName(), shadowOf(bad).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void subCategoryListOpensGoodsList() throws Exception {
		// The category id is passed as the string "1", while the goods list then receives the
		// child's id 11 as an int.
		ChildClassActivity screen = Robolectric.buildActivity(ChildClassActivity.class,
				new Intent().putExtra("cid", "1").putExtra("name", "水果")).setup().get();
		TestServer.await(() -> screen.listView.getAdapter() != null);
		assertEquals("水果", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals(2, screen.listView.getAdapter().getCount());
		shadowOf(screen.listView).performItemClick(0);
		Intent goods = shadowOf(screen).getNextStartedActivity();
		assertEquals(ResListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(11, goods.getIntExtra("cid", 0));
	}

	@Test
	public void directoryAddsAnAppForTheUser() throws Exception {
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		Directory directory = Robolectric.buildActivity(Directory.class).setup().get();
		TestServer.await(() -> directory.listView.getAdapter() != null);
		// Position 1 in the directory opens the profile of the app with id "2", which the submit
		// button adds to the user's apps and then finishes with result 1.
		shadowOf(directory.listView).performItemClick(1);
		Intent profileIntent = shadowOf(directory).getNextStartedActivity();
		APPProfile profile = Robolectric.buildActivity(APPProfile.class, profileIntent).setup().get();
		assertEquals("添加应用", profile.submitButton.getText().toString());
		tap(profile.submitButton);
		TestServer.await(() -> profile.isFinishing());
		assertEquals(1, shadowOf(profile).getResultCode());
		assertEquals("[\"2\"]", server.store.user("13800000000").getJSONArray("apps").toString());
		// logged out, the server refuses
		BaseApplication.token = null;
		APPProfile again = Robolectric.buildActivity(APPProfile.class, profileIntent).setup().get();
		tap(again.submitButton);
		TestServer.await(() -> "添加应用".contentEquals(again.submitButton.getText()) && again.submitButton.isClickable());
		server.store.user("13800000000").remove("apps");
	}

	@Test
	public void appPageShowsItsSections() throws Exception {
		AppPageActivity page = Robolectric.buildActivity(AppPageActivity.class, new Intent().putExtra("pageid", "1"))
				.setup().get();
		TestServer.await(() -> ((LinearLayout) page.findViewById(R.id.page_container)).getChildCount() == 1);
		assertEquals("生鲜", ((TextView) page.findViewById(R.id.title)).getText().toString());
		AppPageActivity missing = Robolectric.buildActivity(AppPageActivity.class,
				new Intent().putExtra("pageid", "9")).setup().get();
		// Page id 9 is unknown, so loading ends with the dialog closed and the title left empty.
		TestServer.await(() -> !missing.loadingDialog.isShowing());
		assertEquals("", ((TextView) missing.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void cityListStoresTheChosenCityAndArea() throws Exception {
		CityList cities = Robolectric.buildActivity(CityList.class).setup().get();
		TestServer.await(() -> cities.listView.getAdapter() != null);
		assertEquals(2, cities.listView.getAdapter().getCount());
		shadowOf(cities.listView).performItemClick(1);
		// Choosing row 1 returns result 101 and saves 上海 as the city in UserPrefs.
		assertEquals(101, shadowOf(cities).getResultCode());
		assertEquals("上海", com.priverix.tao.UserPrefs.getInstance(cities).getCity());
	}

	@Test
	public void scanReadsAQrCodeFromTheCamerasFrames() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.scan));
		GetCodeActivity scan = Robolectric.buildActivity(GetCodeActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// The scanner keeps its Camera in a private field, so the field is read by reflection.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// an NV21 preview frame: the code's modules as luminance, then the chroma plane
		BitMatrix code = new QRCodeWriter().encode("tao:42", BarcodeFormat.QR_CODE, size.width, size.height);
		// An NV21 frame holds width × height luminance bytes followed by half as many chroma
		// bytes; the chroma part is left at zero here.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
		// A frame with no code in it is not decoded, so the camera stays open; the frame with the
		// code is decoded, shown, and then the camera is released.
		shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
		assertFalse(shadowOf(camera).isReleased());
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("tao:42", ((TextView) scan.findViewById(R.id.code_result)).getText().toString());
		assertTrue(shadowOf(camera).isReleased());
	}
}
