/*
 * JUnit base for account tests. Before each test it grants the phone-state permission and starts
 * TestServer's TaoServer; after each test it lets pending replies arrive, then logs out. logInAs
 * creates a user in the server's store, or reuses the existing one, and puts its login token into
 * BaseApplication.
 */
package com.priverix.tao;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import taoserver.Store;
import taoserver.TaoServer;

/** The stand-in server, a user of one's own, the toast's text, and the session reset afterwards. */
public abstract class AccountTestBase {
	protected TaoServer server;

	@Before
	public void startServer() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
	}

	@After
	public void endSession() throws Exception {
		// settle runs before the logout so that late replies are handled while this test's session
		// still exists.
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	/** A new user with password 123456 (or the one there already), logged in. */
	protected JSONObject logInAs(String phone) throws Exception {
		JSONObject user = server.store.user(phone);
		if (user == null) {
			// The alias starts empty, so a test can check that it changes.
			user = new JSONObject().put("username", phone).put("password", Store.encode("123456")).put("alias", "");
			server.store.list("users").put(user);
		}
		BaseApplication.token = server.store.login(phone);
		BaseApplication.isLoggedIn = true;
		return user;
	}

	public static void type(View edit, String text) {
		((TextView) edit).setText(text);
	}
}
