/*
 * Drives EditAliasActivity through three submits: an empty alias, an alias sent while logged out,
 * and the same alias sent while logged in. It checks the toasts, BaseApplication.alias and the
 * server's user record.
 */
package com.priverix.tao;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditAliasActivityTest extends AccountTestBase {
	@Test
	public void changesTheNickname() throws Exception {
		EditAliasActivity screen = Robolectric.buildActivity(EditAliasActivity.class, new Intent()).setup().get();
		// An alias of spaces only is rejected on the screen with a toast.
		type(screen.aliasEdit, "   ");
		tap(screen.findViewById(R.id.alias_submit));
		assertEquals("昵称不能为空", toast());
		type(screen.aliasEdit, "新昵称A&B");
		tap(screen.findViewById(R.id.alias_submit));
		// Without a login the change fails, and the screen stays open.
		awaitToast("修改失败");
		assertFalse(screen.isFinishing());

		// Logging in only now means the alias already typed is submitted again, this time with a
		// token.
		JSONObject user = logInAs("13866667777");
		tap(screen.findViewById(R.id.alias_submit));
		TestServer.await(screen::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("新昵称A&B", BaseApplication.alias);
		assertEquals("新昵称A&B", user.getString("alias"));
	}
}
