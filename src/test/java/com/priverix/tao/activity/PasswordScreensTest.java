/*
 * Drives the login-password and pay-password screens against the in-process test server. The
 * texted code is read straight out of the server's store, so the screen can be fed the right code
 * or a wrong one on purpose. Each flow runs through the screen's local checks first (a missing
 * code, passwords that differ), then a server-side rejection, then success. It then checks both
 * the toast and the encoded password stored for the user.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import taoserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest extends AccountTestBase {
	/**
	 * Reads the code the server stored for this phone under sms_codes. The entry only exists once
	 * the get-code request has reached the server, so call this after awaitToast has confirmed the
	 * code was sent.
	 */
	String textedCode(String phone) throws Exception {
		return server.store.data.getJSONObject("sms_codes").getString(phone);
	}

	@Test
	public void changesTheLoginPasswordAndForgetsTheSavedLogin() throws Exception {
		JSONObject user = logInAs("13844445555");
		SetpasswordActivity screen = Robolectric.buildActivity(SetpasswordActivity.class, new Intent()).setup().get();
		// Both saved-login flags are set true first, so the final check proves the successful
		// change cleared them rather than that they were never set.
		screen.getSharedPreferences("user", 0).edit().putBoolean("rember", true).putBoolean("auto", true).commit();
		screen.findViewById(R.id.setpwd_submit).performClick();
		assertEquals("请输入验证码", toast());
		screen.findViewById(R.id.setpwd_get_code).performClick();
		awaitToast("验证码已发送");
		assertTrue(screen.codeButton.getText().toString().endsWith("秒后重新获取"));

		// Appending a digit makes the code wrong whatever the server issued, so once the local
		// checks pass the server's wrong-code path is reached.
		type(screen.codeEdit, textedCode("13844445555") + "9");
		type(screen.passwordEdit, "pass99");
		type(screen.confirmEdit, "pass98");
		screen.findViewById(R.id.setpwd_submit).performClick();
		assertEquals("两次密码不一致", toast());
		type(screen.confirmEdit, "pass99");
		screen.findViewById(R.id.setpwd_submit).performClick();
		awaitToast("验证码错误");
		type(screen.codeEdit, textedCode("13844445555"));
		screen.findViewById(R.id.setpwd_submit).performClick();
		TestServer.await(screen::isFinishing);

		assertEquals("密码修改成功，请重新登录", toast());
		assertEquals(Store.encode("pass99"), user.getString("password"));
		SharedPreferences prefs = screen.getSharedPreferences("user", 0);
		// The defaults of true make a missing key fail the check as well; only both flags stored
		// as false passes.
		assertFalse(prefs.getBoolean("rember", true) || prefs.getBoolean("auto", true));
	}

	@Test
	public void setsThePayPasswordOnlyWhenLoggedIn() throws Exception {
		// Built before any login, so the first get-code tap takes the not-logged-in branch; the
		// same screen instance is reused after logInAs.
		SetPayPassword screen = Robolectric.buildActivity(SetPayPassword.class, new Intent()).setup().get();
		screen.findViewById(R.id.setpaypwd_get_code).performClick();
		awaitToast("请先登录");

		JSONObject user = logInAs("13855556666");
		screen.findViewById(R.id.setpaypwd_get_code).performClick();
		awaitToast("验证码已发送");
		type(screen.codeEdit, textedCode("13855556666"));
		type(screen.passwordEdit, "112233");
		type(screen.confirmEdit, "112233");
		screen.findViewById(R.id.setpaypwd_submit).performClick();
		TestServer.await(screen::isFinishing);
		assertEquals("支付密码设置成功", toast());
		assertEquals(Store.encode("112233"), user.getString("pay_password"));
	}
}
