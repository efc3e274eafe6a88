/*
 * Drives registration in two steps: the phone and its texted code first, then a password with
 * confirmation. The second step stays hidden until the server accepts the code. A second test
 * shows that an already-registered phone sends the user back to login, with the phone saved in the
 * user preferences.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest extends AccountTestBase {
	RegistrationActivity open() {
		return Robolectric.buildActivity(RegistrationActivity.class, new Intent()).setup().get();
	}

	@Test
	public void registersWithTheTextedCode() throws Exception {
		RegistrationActivity reg = open();
		type(reg.phoneEdit, "13811112222");
		reg.findViewById(R.id.register_get_code).performClick();
		awaitToast("验证码已发送");
		assertTrue(reg.countdownText.getText().toString().endsWith("秒后重获验证码"));
		assertFalse(reg.codeButton.isClickable());
		String code = server.store.data.getJSONObject("sms_codes").getString("13811112222");

		// Picks a six-digit code that is sure to differ from the real one, so the wrong-code path
		// is taken even if the server issued 000000.
		type(reg.codeEdit, "000000".equals(code) ? "111111" : "000000");
		reg.findViewById(R.id.register_next).performClick();
		awaitToast("验证码错误");
		assertEquals(View.GONE, reg.stepTwo.getVisibility());
		type(reg.codeEdit, code);
		reg.findViewById(R.id.register_next).performClick();
		awaitToast("验证成功");
		assertEquals(View.VISIBLE, reg.stepTwo.getVisibility());

		type(reg.passwordEdit, "abc123");
		type(reg.confirmPasswordEdit, "abc124");
		reg.findViewById(R.id.register_submit).performClick();
		assertEquals("两次密码不一致", toast());
		((CheckBox) reg.findViewById(R.id.register_show_confirm)).setChecked(false);
		assertEquals(View.GONE, reg.confirmPasswordEdit.getVisibility());
		((CheckBox) reg.findViewById(R.id.register_show_confirm)).setChecked(true);
		type(reg.confirmPasswordEdit, "abc123");
		reg.findViewById(R.id.register_submit).performClick();
		TestServer.await(reg::isFinishing);

		assertEquals("注册成功", toast());
		// The screen finishes with result code 1 and the phone saved under usename, the same
		// hand-back the registered-phone case produces.
		assertEquals(1, shadowOf(reg).getResultCode());
		assertEquals("13811112222", reg.getSharedPreferences("user", 0).getString("usename", ""));
		assertEquals(Store.encode("abc123"), server.store.user("13811112222").getString("password"));
	}

	@Test
	public void aRegisteredPhoneGoesBackToLogin() throws Exception {
		RegistrationActivity reg = open();
		type(reg.phoneEdit, "13800000000");
		reg.findViewById(R.id.register_get_code).performClick();
		awaitToast("该手机号已注册");
		assertFalse(reg.isFinishing());

		// Losing focus on the phone field runs the registered check again. This time the screen
		// closes, where the get-code tap only toasted.
		reg.phoneEdit.getOnFocusChangeListener().onFocusChange(reg.phoneEdit, false);
		TestServer.await(reg::isFinishing);
		assertEquals(1, shadowOf(reg).getResultCode());
		assertEquals("13800000000", reg.getSharedPreferences("user", 0).getString("usename", ""));
	}
}
