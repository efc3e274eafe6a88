/*
 * Starts the child activity with the cart address in its "http_url" extra and checks that its web
 * view loads exactly that page from the test server set up by AccountTestBase.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.webkit.WebView;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.R;
import com.priverix.tao.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Child_ActivityTest extends AccountTestBase {
	@Test
	public void loadsThePageTheExtraNames() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Child_Activity.class).putExtra("http_url", ApiConfig.CART_URL);
		Child_Activity page = Robolectric.buildActivity(Child_Activity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.baseweb_webview);
		// The expected address is built from server.address(), so the cart constant has to resolve
		// to "/cart.php" on the running test server for this to pass.
		assertEquals(server.address() + "/cart.php", shadowOf(web).getLastLoadedUrl());
	}
}
