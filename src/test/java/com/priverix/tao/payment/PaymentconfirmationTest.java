/*
 * Drives the order confirmation screen against the test server. Each test opens it with an
 * orderString extra such as "101||2" and waits until its adapter is set. It then works the header
 * controls in turn: the delivery dialog, the address screen's result, the time dialog, the voucher
 * list, and finally remarks and submit. The first test checks the order the server stores after a
 * full home-delivery submit. The second checks the refusal toasts, a pickup submit that opens
 * MoneyPayment, and the toasts for an unknown id and an unreachable server.
 */
package com.priverix.tao.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentconfirmationTest extends PaymentTestBase {
	/**
	 * Returns only once the screen has set its adapter, so list and footer reads that follow see
	 * loaded data.
	 */
	Paymentconfirmation loaded(String orderString) throws Exception {
		Paymentconfirmation page = open(Paymentconfirmation.class, "orderString", orderString);
		TestServer.await(() -> page.adapter != null);
		return page;
	}

	/**
	 * Opens the delivery dialog from the header and clicks btn1 in the option-th row. In these
	 * tests 0 is pickup, which hides the address row, and 1 is home delivery ("送货上门"), which shows
	 * it.
	 */
	void chooseDelivery(Paymentconfirmation page, int option) throws Exception {
		page.headerHolder.receiverTypeLayout.performClick();
		Dialog dialog = awaitDialog(R.id.dialog_lt);
		((LinearLayout) dialog.findViewById(R.id.dialog_lt)).getChildAt(option).findViewById(R.id.btn1).performClick();
	}

	@Test
	public void confirmsAnOrderWithDeliveryTimeAddressAndVoucher() throws Exception {
		Paymentconfirmation page = loaded("101||2");
		// One row, and a footer total of ￥40.0 before any delivery is chosen.
		assertEquals(1, page.adapter.getCount());
		assertEquals("￥40.0", page.footerHolder.totalPriceView.getText().toString());

		chooseDelivery(page, 1);
		assertEquals("送货上门", page.headerHolder.receiverType.getText().toString());
		assertEquals(View.VISIBLE, page.headerHolder.addressLayout.getVisibility());

		page.headerHolder.addressLayout.performClick();
		// The address row starts paymentconfirmation_admin for a result. Answering with result
		// code 1 and an Orderaddress extra plays that screen's reply.
		Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(paymentconfirmation_admin.class.getName(), asked.getComponent().getClassName());
		Orderaddress address = new Orderaddress("1", "张三", "2", "广东省广州市天河区", "3", "体育西路1号", "13900000000");
		shadowOf(page).receiveResult(asked, 1, new Intent().putExtra("address", address));
		// The total moves from ￥40.0 to ￥50.0 once the address is set, so 10 is added with the
		// address.
		TestServer.await(() -> "￥50.0".equals(page.footerHolder.totalPriceView.getText().toString()));

		// The positive button accepts the time the dialog offers. The header then shows it in the
		// pattern yyyy年MM月dd日HH时mm分.
		page.headerHolder.timeLayout.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.await(() -> page.headerHolder.time.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日\\d{2}时\\d{2}分"));

		page.headerHolder.tradeInButton.performClick();
		AlertDialog vouchers = (AlertDialog) ShadowDialog.getLatestDialog();
		// Choosing the first item of the voucher list shows its label, 满100减10, in the header.
		shadowOf(vouchers).clickOnItem(0);
		TestServer.await(() -> "满100减10".equals(page.headerHolder.tradeInText.getText().toString()));

		// The ampersand checks that the remark reaches the stored order unchanged, as asserted
		// below.
		page.remarksEdit.setText("请下午送&放门口");
		page.submitButton.performClick();
		TestServer.await(() -> page.isFinishing());
		// Submit ends the page with result code 3.
		assertEquals(3, shadowOf(page).getResultCode());
		JSONArray orders = store.list("orders");
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		// The stored price is 40.0, the goods total, even though the footer showed ￥50.0 once
		// delivery was added.
		assertEquals(40.0, order.getDouble("price"), 0.001);
		assertEquals("体育西路1号", order.getString("address"));
		assertEquals("请下午送&放门口", order.getString("order_remarks"));
		assertTrue(order.getLong("post_time") > 0);
		// The next activity started carries a type extra made of "21:order_id:" and the new
		// order's id.
		assertEquals("21:order_id:" + order.getString("order_id"),
				shadowOf(page).getNextStartedActivity().getStringExtra("type"));
		// Sets voucher V1 back to unused after this submit, so later code that lists vouchers from
		// this store can still offer it.
		store.find("vouchers", "id", "V1").put("used", false);
	}

	@Test
	public void refusesDeliveryWithoutAddressSubmitsPickupAndReportsFailures() throws Exception {
		Paymentconfirmation page = loaded("102||1");
		// With no delivery method chosen, submit only toasts "please choose a delivery method".
		page.submitButton.performClick();
		assertEquals("请选择收货方式", toast());

		chooseDelivery(page, 1);
		page.submitButton.performClick();
		// Home delivery without an address is refused with "enter a delivery address".
		assertEquals("输入收货地址", toast());

		// Pickup needs no address: its freight is nothing, and it is submitted and paid for.
		chooseDelivery(page, 0);
		assertEquals(View.GONE, page.headerHolder.addressLayout.getVisibility());
		// Pickup shows ￥35.5 for this order, with nothing added for delivery.
		assertEquals("￥35.5", page.footerHolder.totalPriceView.getText().toString());
		page.submitButton.performClick();
		TestServer.await(page::isFinishing);
		assertEquals(MoneyPayment.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// An id the server does not know ends in the toast 订单中没有商品 ("no goods in the order").
		open(Paymentconfirmation.class, "orderString", "999||1");
		awaitToast("订单中没有商品");
		// Nothing normally listens on port 1 of the loopback address, so the load cannot connect
		// and the screen toasts a network failure.
		TestServer.pointAt("http://127.0.0.1:1");
		try {
			open(Paymentconfirmation.class, "orderString", "101||1");
			awaitToast("网络连接失败，请稍后再试");
		} finally {
			// Sits in finally so that TestServer.start() still runs when the wait above fails.
			TestServer.start();
		}
	}
}
