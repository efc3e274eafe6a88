/*
 * Walks the three-level area picker (province, then city, then district) with item clicks and back
 * taps, and checks what it returns. row reads the "name" of the JSONObject at a list position, so
 * each step is checked by the names the list shows. A click on a district finishes the page with
 * result code 1, the joined area name and the city and area ids.
 */
package com.priverix.tao.payment;

import android.content.Intent;

import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Paymentconfirmation_areaselectionTest extends PaymentTestBase {
	static String row(Paymentconfirmation_areaselection page, int position) {
		return ((JSONObject) page.addressList.getAdapter().getItem(position)).optString("name");
	}

	@Test
	public void picksARegionThreeLevelsDownAndBackGoesUpOne() throws Exception {
		Paymentconfirmation_areaselection page = open(Paymentconfirmation_areaselection.class, null, null);
		TestServer.await(() -> page.addressList.getAdapter() != null);
		// At the top level, row 0 is 广东省 and row 1 is 北京市.
		assertEquals("北京市", row(page, 1));

		// Clicking row 0 goes down to Guangdong's cities. Back then returns to level 0, the
		// province list.
		page.addressList.performItemClick(null, 0, 0);
		assertEquals("深圳市", row(page, 1));
		tap(page.findViewById(R.id.btn_back));
		assertEquals(0, page.selectionLevel);
		assertEquals("广东省", row(page, 0));

		// Two clicks on row 0 pick a province and then a city, which reaches that city's
		// districts.
		page.addressList.performItemClick(null, 0, 0);
		page.addressList.performItemClick(null, 0, 0);
		assertEquals("越秀区", row(page, 1));
		// Back from the district list goes up one level, to the cities, and not to the top.
		tap(page.findViewById(R.id.btn_back));
		assertEquals("深圳市", row(page, 1));
		page.addressList.performItemClick(null, 0, 0);
		// Clicking a district finishes the page. area_name joins the province, city and district
		// names; city_id is "2" and area_id is "3".
		page.addressList.performItemClick(null, 0, 0);

		assertTrue(page.isFinishing());
		assertEquals(1, shadowOf(page).getResultCode());
		Intent data = shadowOf(page).getResultIntent();
		assertEquals("广东省广州市天河区", data.getStringExtra("area_name"));
		assertEquals("2", data.getStringExtra("city_id"));
		assertEquals("3", data.getStringExtra("area_id"));
	}
}
