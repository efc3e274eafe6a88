/*
 * Tests the settings screen: logout with and without a session, each row opening its screen, and
 * the update check with its download. The update test edits the store's update entry in place and
 * restores it in finally, so a failed assertion doesn't leave it changed. It ends by pointing at a
 * closed port and then starting the server again.
 */
package com.priverix.tao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.payment.paymentconfirmation_admin;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShezhiActivityTest extends AccountTestBase {
	ShezhiActivity open() {
		return Robolectric.buildActivity(ShezhiActivity.class, new Intent()).setup().get();
	}

	@Test
	public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
		ShezhiActivity settings = open();
		// With no session the logout fails and the screen stays open.
		tap(settings.findViewById(R.id.shezhi_logout));
		awaitToast("注销失败，请重试");

		logInAs("13833334444");
		String token = BaseApplication.token;
		tap(settings.findViewById(R.id.shezhi_logout));
		TestServer.await(settings::isFinishing);
		assertEquals("注销成功", toast());
		assertFalse(BaseApplication.isLoggedIn);
		// The token no longer maps to a user in the store, so the logout reached the server rather
		// than only clearing local state.
		assertNull(server.store.userByToken(token));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		ShezhiActivity settings = open();
		// rows and screens are parallel arrays: tapping rows[i] must start screens[i].
		int[] rows = { R.id.shezhi_about, R.id.shezhi_feedback, R.id.shezhi_pay_password, R.id.shezhi_password, R.id.shezhi_address };
		Class<?>[] screens = { AboutUs.class, Feedback.class, SetPayPassword.class, SetpasswordActivity.class,
				paymentconfirmation_admin.class };
		for (int i = 0; i < rows.length; i++) {
			tap(settings.findViewById(rows[i]));
			Intent started = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The address row opens paymentconfirmation_admin with onItemable false. The default
			// of true makes a missing extra fail the check.
			if (i == 4)
				assertFalse(started.getBooleanExtra("onItemable", true));
		}
		AboutUs about = Robolectric.buildActivity(AboutUs.class, new Intent()).setup().get();
		assertEquals("淘 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		tap(settings.findViewById(R.id.btn_back));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		// Mounted external storage lets the APK be written under download/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject update = server.store.data.getJSONObject("update");
		ShezhiActivity settings = open();
		try {
			update.put("version", "1.0.1");
			tap(settings.findViewById(R.id.shezhi_update));
			TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("版本号:1.0.1", ((TextView) offer.findViewById(R.id.dialog_generic_htv_title)).getText().toString());
			tap(offer.findViewById(R.id.dialog_generic_btn_button1));
			awaitToast("文件下载完成,正在安装更新");
			// The file name is built from the offered version, so download/Newady-1.0.1.apk must
			// exist and be non-empty.
			assertTrue(new File(Environment.getExternalStorageDirectory(), "download/Newady-1.0.1.apk").length() > 0);
			// An empty version counts as no update.
			update.put("version", "");
			tap(settings.findViewById(R.id.shezhi_update));
			awaitToast("当前是最新版本！");
			// A version offer whose URL can't be reached makes the download fail, and the dialog
			// closes.
			update.put("version", "1.0.1").put("url", "http://127.0.0.1:1/tao.apk");
			tap(settings.findViewById(R.id.shezhi_update));
			TestServer.await(() -> ShadowDialog.getLatestDialog().isShowing());
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1));
			awaitToast("文件下载失败");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Puts version 1.0.1 and the relative download URL back even when an assertion failed,
			// leaving the update entry in its working state.
			update.put("version", "1.0.1").put("url", "download/tao.apk");
		}
		// With the server unreachable the check reports no network; start() then brings the server
		// back.
		TestServer.pointAt("http://127.0.0.1:1");
		tap(settings.findViewById(R.id.shezhi_update));
		awaitToast("无网络连接");
		TestServer.start();
	}
}
