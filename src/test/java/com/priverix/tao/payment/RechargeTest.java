/*
 * Tests the recharge screen's pay-password gate and its Alipay step. With pay_password removed
 * from the seed user, opening the page shows a set-password dialog and a toast. Two matching
 * entries store the encoded password and reveal the rest of the page; cancelling closes the page
 * instead. The form checks the method before the amount, then shows a second step with the price.
 * The Alipay stub's unpaid answer ends the page with the charge still unpaid.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends PaymentTestBase {
	@Test
	public void setsThePayPasswordThenRechargesThroughAlipay() throws Exception {
		// Without pay_password, the page opens the two-field set-password dialog before the form
		// can be used.
		user.remove("pay_password");
		Recharge page = open(Recharge.class, null, null);
		Dialog set = awaitDialog(R.id.ed_password_2);
		assertEquals("您还没有设置支付密码，请先设置支付密码", toast());
		type(set, R.id.ed_password_1, "123456");
		type(set, R.id.ed_password_2, "123456");
		tap(set.findViewById(R.id.btn2));
		Dialog done = awaitDialog(R.id.txt_concent);
		assertEquals("设置支付密码成功！", ((TextView) done.findViewById(R.id.txt_concent)).getText().toString());
		// The store keeps Store.encode of the password, not the typed text.
		assertEquals(taoserver.Store.encode("123456"), user.getString("pay_password"));
		TestServer.await(() -> page.findViewById(R.id.rlt4).getVisibility() == View.VISIBLE);

		// Submit checks the recharge method first ("请选择充值方式") and only then the amount ("请输入金额").
		// checkBox1 picks a method and shows its box1_lt panel.
		tap(page.findViewById(R.id.order_btn));
		assertEquals("请选择充值方式", toast());
		page.checkBox1.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.box1_lt).getVisibility());
		tap(page.findViewById(R.id.order_btn));
		assertEquals("请输入金额", toast());
		page.amountEdit.setText("50");
		tap(page.findViewById(R.id.order_btn));
		TestServer.await(() -> page.stepTwoLayout.getVisibility() == View.VISIBLE);
		// An amount of "50" shows on step two as ￥50.00, with two decimals.
		assertEquals("￥50.00", page.orderPriceText.getText().toString());

		// The Alipay stand-in answers unpaid: the recharge stays unpaid and the balance unchanged.
		double balance = user.getDouble("balance");
		tap(page.findViewById(R.id.order_sure));
		awaitToast("支付失败");
		// A failed payment still finishes the page.
		assertTrue(page.isFinishing());
		JSONArray charges = store.list("charges");
		assertEquals("unpaid", charges.getJSONObject(charges.length() - 1).getString("state"));
		assertEquals(balance, user.getDouble("balance"), 0.001);
	}

	@Test
	public void cancellingThePasswordDialogClosesThePage() throws Exception {
		user.remove("pay_password");
		Recharge page = open(Recharge.class, null, null);
		Dialog set = awaitDialog(R.id.ed_password_2);
		type(set, R.id.ed_password_1, "123456");
		tap(set.findViewById(R.id.btn2));
		// Only the first field is filled, so confirming asks to confirm the password ("请确认密码") and
		// the dialog stays open.
		assertEquals("请确认密码", toast());
		// btn1 cancels the dialog, which also closes the page.
		set.findViewById(R.id.btn1).performClick();
		TestServer.await(page::isFinishing);
	}
}
