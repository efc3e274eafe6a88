/*
 * Walks the password reset flow for an account created by logInAs and then left without a session
 * by endSession. Losing focus on the phone field checks whether the number is registered, and "get
 * code" sends an SMS code that the server records in sms_codes. "Next" verifies the code and shows
 * stepTwo. Submitting the new password finishes the activity with result 1, saves the user name
 * and updates the stored password.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest extends AccountTestBase {
	@Test
	public void resetsThePasswordWithTheTextedCode() throws Exception {
		logInAs("13822223333");
		endSession();
		FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class, new Intent()).setup().get();
		type(find.phoneEdit, "13600009999");
		// The focus listener is called directly with hasFocus false, which stands for the user
		// leaving the phone field.
		find.phoneEdit.getOnFocusChangeListener().onFocusChange(find.phoneEdit, false);
		awaitToast("该手机号未注册");

		type(find.phoneEdit, "13822223333");
		find.findViewById(R.id.findpwd_get_code).performClick();
		awaitToast("验证码已发送");
		assertTrue(find.countdownText.getText().toString().endsWith("秒后重获验证码"));
		// The code is taken from the server's sms_codes record, because the test has no other way
		// to know what was sent.
		type(find.codeEdit, server.store.data.getJSONObject("sms_codes").getString("13822223333"));
		find.findViewById(R.id.findpwd_next).performClick();
		awaitToast("验证成功");
		assertEquals(View.VISIBLE, find.stepTwo.getVisibility());

		type(find.passwordEdit, "new456");
		type(find.confirmPasswordEdit, "new456");
		find.findViewById(R.id.findpwd_submit).performClick();
		TestServer.await(find::isFinishing);
		assertEquals("密码已重置，请登录", toast());
		assertEquals(1, shadowOf(find).getResultCode());
		assertEquals("13822223333", find.getSharedPreferences("user", 0).getString("usename", ""));
		// The server keeps the password as Store.encode of the plain text, so the expected value
		// is built with the same function.
		assertEquals(Store.encode("new456"), server.store.user("13822223333").getString("password"));
	}
}
