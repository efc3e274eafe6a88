/*
 * Checks that UserPrefs values written through one instance are read back by a new getInstance
 * after release. It covers the region, location and both flags, and the province URL-encoded as
 * UTF-8.
 */
package com.priverix.tao;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
	@Test
	public void prefsKeepWhatTheyAreGivenAcrossALoad() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A UserPrefs left by an earlier test keeps that test's context: start from this one.
		UserPrefs earlier = UserPrefs.getInstance(app);
		// prefsStore is filled asynchronously, so each instance is awaited before it is used.
		TestServer.await(() -> earlier.prefsStore != null);
		earlier.release();
		UserPrefs prefs = UserPrefs.getInstance(app);
		TestServer.await(() -> prefs.prefsStore != null);
		prefs.setRegion("上海市", "上海市", "浦东新区");
		prefs.setLocation("121.5||31.2");
		prefs.setManagerFlag(1);
		prefs.setGuazhangFlag(2);
		prefs.release();

		UserPrefs loaded = UserPrefs.getInstance(app);
		// The saved values load asynchronously; the last flag written shows when they have
		// arrived.
		TestServer.await(() -> loaded.getGuazhangFlag() == 2);
		assertEquals("浦东新区", loaded.district);
		assertEquals("上海市", loaded.getCity());
		// The expected value is the province string percent-encoded as UTF-8.
		assertEquals("%E4%B8%8A%E6%B5%B7%E5%B8%82", loaded.getEncodedProvince());
		assertEquals("121.5||31.2", loaded.getLocation());
		assertEquals(1, loaded.getManagerFlag());
		loaded.release();
	}
}
