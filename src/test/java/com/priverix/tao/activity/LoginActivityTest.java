/*
 * Covers LoginActivity's outcomes. A successful login returns result 2 with State true, fills
 * BaseApplication's session fields, and saves the "user" preferences (usename, rember, auto),
 * which the next visit reads back. With auto set, FirstActivity restores the session, and
 * MainActivity's user tab shows the alias. The other tests cover a wrong password, QQ login
 * without the app installed, an unreachable server, and the register and find-password screens,
 * including the user name refilled when the find-password screen returns.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.activity.maintabs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestBase {
	LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	@Test
	public void logInReturnsResult2AndKeepsTheSession() throws Exception {
		LoginActivity login = open();
		type(login.findViewById(R.id.login_username), "13800000000");
		type(login.findViewById(R.id.login_password), "123456");
		// Ticking auto-login also ticks remember and locks that box, so remember cannot be turned
		// off while auto is on.
		login.autoLoginCheckBox.performClick();
		assertTrue(login.rememberCheckBox.isChecked());
		assertFalse(login.rememberCheckBox.isClickable());
		login.findViewById(R.id.login_submit).performClick();
		TestServer.await(login::isFinishing);

		assertEquals(2, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("State", false));
		assertTrue(BaseApplication.isLoggedIn);
		assertEquals("小淘", BaseApplication.alias);
		assertEquals("13800000000", server.store.userByToken(BaseApplication.token).getString("username"));
		SharedPreferences user = login.getSharedPreferences("user", 0);
		assertEquals("13800000000", user.getString("usename", ""));
		// The preference keys are read exactly as the activity writes them, usename and rember
		// included.
		assertTrue(user.getBoolean("rember", false) && user.getBoolean("auto", false));

		// The next visit restores both boxes and the user name.
		LoginActivity again = open();
		assertTrue(again.rememberCheckBox.isChecked() && again.autoLoginCheckBox.isChecked());
		assertEquals("13800000000", ((android.widget.TextView) again.findViewById(R.id.login_username)).getText().toString());

		// 自动登录: the next start restores the session, and the main screen shows the user
		String token = BaseApplication.token;
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = BaseApplication.alias = null;
		Robolectric.buildActivity(FirstActivity.class).setup();
		assertEquals(token, BaseApplication.token);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The alias view is checked on tab 4.
		main.selectTab(4);
		TestServer.await(() -> "小淘".equals(((android.widget.TextView) main.findViewById(R.id.alias)).getText().toString()));
		// without it, the app starts logged out
		user.edit().putBoolean("auto", false).commit();
		BaseApplication.isLoggedIn = false;
		Robolectric.buildActivity(FirstActivity.class).setup();
		assertFalse(BaseApplication.isLoggedIn);
	}

	@Test
	public void wrongPasswordShowsTheServersInfoAndQqReportsItsError() throws Exception {
		LoginActivity login = open();
		type(login.findViewById(R.id.login_username), "13800000000");
		type(login.findViewById(R.id.login_password), "654321");
		login.findViewById(R.id.login_submit).performClick();
		// The toast shows the server's own message for a wrong password, and the activity stays
		// open and logged out.
		awaitToast("用户名或密码错误");
		assertFalse(login.isFinishing() || BaseApplication.isLoggedIn);

		login.findViewById(R.id.login_qq).performClick();
		// With no QQ app installed, QQ login only shows an error toast and leaves the screen open.
		awaitToast("未安装QQ，无法使用QQ登录");
		assertFalse(login.isFinishing());

		TestServer.pointAt("http://127.0.0.1:1");
		login.findViewById(R.id.login_submit).performClick();
		awaitToast("网络连接异常，请稍候再试");
		TestServer.start();
	}

	@Test
	public void registerAndFindPasswordOpenTheirScreensAndRefillTheUserName() throws Exception {
		LoginActivity login = open();
		login.findViewById(R.id.login_register).performClick();
		assertEquals(RegistrationActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_find_password).performClick();
		// The find-password screen is started for a result, unlike registration, so that its
		// return can refill the user name.
		assertEquals(FindPassWordActivity.class.getName(),
				shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The preferences are written the way FindPassWordActivity saves the name; delivering
		// result 1 from that screen then refills the user name field from them.
		login.getSharedPreferences("user", 0).edit().putString("usename", "13911112222").commit();
		shadowOf(login).receiveResult(new Intent(login, FindPassWordActivity.class), 1, null);
		assertEquals("13911112222", ((android.widget.TextView) login.findViewById(R.id.login_username)).getText().toString());
	}
}
