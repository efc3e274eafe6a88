/*
 * Robolectric tests of the address list screen paymentconfirmation_admin and the delivery editor
 * it opens. The "onItemable" extra decides what a row tap does: with false the list stays open,
 * without the extra a tap returns the chosen address as result code 1. Results are passed by hand
 * between the list, the editor and the area picker with receiveResult, and the server store is
 * read back to check what was saved.
 */
package com.priverix.tao.payment;

import android.content.Intent;
import android.widget.TextView;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressListTest extends AccountTestBase {
	/**
	 * Passing null leaves the extra out so the screen's own default applies.
	 */
	paymentconfirmation_admin open(Boolean onItemable) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), paymentconfirmation_admin.class);
		if (onItemable != null)
			intent.putExtra("onItemable", onItemable);
		return Robolectric.buildActivity(paymentconfirmation_admin.class, intent).setup().get();
	}

	String row(paymentconfirmation_admin list, int position, int id) {
		// populateItems lays out the list's rows so getChildAt can return a real row view.
		shadowOf(list.addressListView).populateItems();
		return ((TextView) list.addressListView.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void addsAnAddressFromTheListOpenedInSettings() throws Exception {
		// A user with no saved addresses, so the list starts empty once its adapter is set.
		logInAs("13877778888");
		paymentconfirmation_admin list = open(false);
		TestServer.await(() -> list.adapter != null);
		assertEquals(0, list.adapter.getCount());

		list.findViewById(R.id.address_add).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		Paymentconfirmation_delivery delivery = Robolectric.buildActivity(Paymentconfirmation_delivery.class, add.intent).setup().get();
		type(delivery.nameEdit, "李四");
		type(delivery.phoneEdit, "13877778888");
		delivery.areaEdit.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(delivery).getNextStartedActivityForResult();
		assertEquals(Paymentconfirmation_areaselection.class.getName(), pick.intent.getComponent().getClassName());
		// Result code 1 from the area picker carries the area name and the city and area ids that
		// the saved address uses.
		shadowOf(delivery).receiveResult(pick.intent, 1, new Intent().putExtra("area_name", "北京市朝阳区")
				.putExtra("city_id", "8").putExtra("area_id", "9"));
		// Saving without a detail line is refused with a toast, so the editor stays open.
		delivery.findViewById(R.id.delivery_save).performClick();
		assertEquals("请填写完整的收货地址", toast());
		// The "&" in the detail must survive the save, as the full address check below shows.
		type(delivery.detailEdit, "建国路1号A&B座");
		delivery.findViewById(R.id.delivery_save).performClick();
		TestServer.await(delivery::isFinishing);
		assertEquals("地址已保存", toast());
		assertEquals(1, shadowOf(delivery).getResultCode());

		// Reporting code 1 back to the list makes it reload, giving one row whose address is the
		// area name followed by the detail.
		shadowOf(list).receiveResult(add.intent, 1, null);
		TestServer.await(() -> list.adapter.getCount() == 1);
		assertEquals("李四", row(list, 0, R.id.name));
		assertEquals("北京市朝阳区建国路1号A&B座", row(list, 0, R.id.address));
		assertEquals("9", server.store.find("addresses", "contact_name", "李四").getString("area_id"));
		shadowOf(list.addressListView).performItemClick(0);
		// With onItemable false, tapping a row does not finish the list.
		assertFalse(list.isFinishing());
	}

	@Test
	public void aTappedAddressIsReturnedAndItsEditButtonOpensIt() throws Exception {
		// This user has a stored address, so the list fills without adding one.
		logInAs("13800000000");
		paymentconfirmation_admin list = open(null);
		TestServer.await(() -> list.adapter != null && list.adapter.getCount() > 0);
		assertEquals("张三", row(list, 0, R.id.name));

		tap(list.addressListView.getChildAt(0).findViewById(R.id.update));
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		// The edit button opens the editor with "have" true, and the editor fills its fields from
		// that address.
		assertTrue(edit.getBooleanExtra("have", false));
		Paymentconfirmation_delivery delivery = Robolectric.buildActivity(Paymentconfirmation_delivery.class, edit).setup().get();
		assertEquals("世纪大道100号", delivery.detailEdit.getText().toString());

		// Without the extra a row tap finishes the list with code 1 and the chosen Orderaddress in
		// "address".
		shadowOf(list.addressListView).performItemClick(0);
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		Orderaddress chosen = shadowOf(list).getResultIntent().getParcelableExtra("address");
		assertEquals("张三", chosen.getName());
		assertEquals("2705", chosen.areaId);
	}
}
