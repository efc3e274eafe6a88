/*
 * Robolectric tests of MoneyPayment, the two-step order payment screen: step one picks a method
 * (or checks card recharge input), step two confirms the order by balance with a pay password, by
 * bill code, or through Alipay or WeChat. Orders come from PaymentTestBase's unpaidOrder, and the
 * state and balance checks read the same JSONObject records the server changes. Dialog results are
 * read from the txt_concent text of the latest dialog.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static com.priverix.tao.TestServer.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoneyPaymentTest extends PaymentTestBase {
	/**
	 * Opens the screen for the order, waits until the method rows are shown, ticks the box inside
	 * the given row, then advances to step two.
	 */
	MoneyPayment atStepTwo(JSONObject order, int row) throws Exception {
		MoneyPayment page = open(MoneyPayment.class, "type", "21:order_id:" + order.getString("order_id"));
		TestServer.await(() -> page.findViewById(R.id.rlt5).getVisibility() == View.VISIBLE);
		// Maps each row id to the box it holds: rlt4 to box4, rlt5 to box5, rlt1 to box1, anything
		// else to box2.
		page.findViewById(row).findViewById(row == R.id.rlt4 ? R.id.box4 : row == R.id.rlt5 ? R.id.box5
				: row == R.id.rlt1 ? R.id.box1 : R.id.box2).performClick();
		tap(page.findViewById(R.id.order_btn));
		TestServer.await(() -> page.stepTwoLayout.getVisibility() == View.VISIBLE);
		return page;
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txt_concent)).getText().toString();
	}

	@Test
	public void paysAnOrderFromTheBalanceWithThePayPassword() throws Exception {
		// With no pay password stored, confirming must first open the set-password dialog.
		user.remove("pay_password");
		user.put("balance", 500.0);
		JSONObject order = unpaidOrder(118.0);
		MoneyPayment page = atStepTwo(order, R.id.rlt4);
		assertEquals(order.getString("order_id"), page.tvorder_id.getText().toString());
		// The price is shown with two decimals, so 118.0 reads "￥118.00".
		assertEquals("￥118.00", page.tvorder_price.getText().toString());

		tap(page.findViewById(R.id.order_sure));
		Dialog set = awaitDialog(R.id.ed_password_2);
		assertEquals("您还没有设置支付密码，请先设置支付密码", toast());
		type(set, R.id.ed_password_1, "123456");
		type(set, R.id.ed_password_2, "654321");
		tap(set.findViewById(R.id.btn2));
		// Differing entries are refused and the set dialog stays for a second try.
		assertEquals("两次密码不一致", toast());
		type(set, R.id.ed_password_2, "123456");
		tap(set.findViewById(R.id.btn2));
		Dialog pay = awaitDialog(R.id.ed_password);
		assertEquals("设置支付密码成功！", toast());

		type(pay, R.id.ed_password, "111111");
		pay.findViewById(R.id.btn2).performClick();
		TestServer.await(() -> message(awaitDialogQuietly()).equals("支付密码错误"));
		// A wrong password leaves both the order state and the 500.0 balance untouched.
		assertEquals("unpaid", order.getString("state"));
		assertEquals(500.0, user.getDouble("balance"), 0.001);

		type(pay, R.id.ed_password, "123456");
		pay.findViewById(R.id.btn2).performClick();
		TestServer.await(() -> message(awaitDialogQuietly()).startsWith("支付成功"));
		assertEquals("paid", order.getString("state"));
		// 500.0 less the 118.0 order leaves 382.0.
		assertEquals(382.0, user.getDouble("balance"), 0.001);
	}

	/**
	 * Wraps the checked InterruptedException so this can run inside the await lambdas, which
	 * cannot throw it.
	 */
	static Dialog awaitDialogQuietly() {
		try {
			return awaitDialog(R.id.txt_concent);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void checksStepOneInputAndChargesACard() throws Exception {
		// The step one checks run in order: a method first, then a card number, then a password,
		// each with its own toast.
		MoneyPayment page = open(MoneyPayment.class, "type", "21:order_id:" + unpaidOrder(50).getString("order_id"));
		tap(page.findViewById(R.id.order_btn));
		assertEquals("请选择充值方式", toast());
		page.checkBox3.setChecked(true);
		tap(page.findViewById(R.id.order_btn));
		assertEquals("请输入卡号", toast());
		((TextView) page.findViewById(R.id.Cardet)).setText("8800001");
		tap(page.findViewById(R.id.order_btn));
		assertEquals("请输入密码", toast());
		((TextView) page.findViewById(R.id.Pwdet)).setText("000000");
		tap(page.findViewById(R.id.order_btn));
		TestServer.await(() -> message(awaitDialogQuietly()).equals("卡号或密码错误"));

		double before = user.getDouble("balance");
		((TextView) page.findViewById(R.id.Pwdet)).setText("246810");
		tap(page.findViewById(R.id.order_btn));
		TestServer.await(() -> message(awaitDialogQuietly()).startsWith("充值成功"));
		// A valid card adds 100 to the balance read just before the tap.
		assertEquals(before + 100, user.getDouble("balance"), 0.001);
		// Marks the card unused again in the shared store after this recharge used it.
		store.find("cards", "kahao", "8800001").put("used", false);
	}

	@Test
	public void billAlipayAndWeChatPayments() throws Exception {
		JSONObject order = unpaidOrder(30);
		MoneyPayment page = atStepTwo(order, R.id.rlt5);
		tap(page.findViewById(R.id.order_sure));
		Dialog bill = awaitDialog(R.id.bill_code);
		type(bill, R.id.bill_code, "GZ-999");
		bill.findViewById(R.id.btn2).performClick();
		awaitToast("挂账码无效");
		// The second attempt types into the same bill dialog object, so the page is expected to
		// show that dialog again.
		tap(page.findViewById(R.id.order_sure));
		type(bill, R.id.bill_code, "GZ-001");
		bill.findViewById(R.id.btn2).performClick();
		awaitToast("支付成功");
		// A valid bill code pays the order and closes the page.
		assertTrue(page.isFinishing());
		assertEquals("paid", order.getString("state"));

		// The Alipay stand-in answers unpaid; the order stays unpaid.
		JSONObject other = unpaidOrder(20);
		MoneyPayment alipay = atStepTwo(other, R.id.rlt1);
		tap(alipay.findViewById(R.id.order_sure));
		awaitToast("支付失败");
		assertTrue(alipay.isFinishing());
		assertEquals("unpaid", other.getString("state"));

		// The order is still unpaid after the Alipay attempt, so it is reused for WeChat, which
		// only toasts and keeps the page open.
		MoneyPayment wechat = atStepTwo(other, R.id.rlt2);
		tap(wechat.findViewById(R.id.order_sure));
		awaitToast("未安装微信，无法使用微信支付");
		assertTrue(!wechat.isFinishing());
	}
}
