/*
 * Checks the payment success screen for an order id passed as "order_id". For paid order D900 it
 * waits for the success layout, then checks the four info rows and the share button. For D404 it
 * waits for the first dialog to close and expects the failure layout with no info rows.
 */
package com.priverix.tao.payment;

import android.view.View;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priverix.tao.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Paymentconfirmation_successTest extends PaymentTestBase {
	@Test
	public void showsAPaidOrderAndSharesIt() throws Exception {
		Paymentconfirmation_success page = open(Paymentconfirmation_success.class, "order_id", "D900");
		TestServer.await(() -> page.findViewById(R.id.success_lt).getVisibility() == View.VISIBLE);
		assertEquals("支付成功", ((TextView) page.findViewById(R.id.info)).getText().toString());
		// There are four rows. Row 2 pairs the title "支付方式: " (payment method) with "余额支付"
		// (balance payment).
		assertEquals(4, page.infoContainer.getChildCount());
		assertEquals("支付方式: ", ((TextView) page.infoContainer.getChildAt(2).findViewById(R.id.title)).getText().toString());
		assertEquals("余额支付", ((TextView) page.infoContainer.getChildAt(2).findViewById(R.id.text)).getText().toString());

		// Replaces the screen's wxApi with TestServer.Shares built around it, whose sent list the
		// test reads. The swap happens after the page has loaded and before the share tap.
		TestServer.Shares shares = new TestServer.Shares(page.wxApi);
		page.wxApi = shares;
		page.findViewById(R.id.share_btn).performClick();
		// The toast says WeChat is not installed, yet one share request still reaches the
		// recorder, with a thumbnail that is not empty.
		assertEquals("未安装微信，无法分享", toast());
		TestServer.await(() -> shares.sent.size() == 1);
		assertTrue(shares.sent.get(0).message.thumbData.length > 0);
	}

	@Test
	public void anotherUsersOrStrangeOrderShowsNothing() throws Exception {
		Paymentconfirmation_success page = open(Paymentconfirmation_success.class, "order_id", "D404");
		// The newest dialog is taken straight after open. Once it stops showing, the failure
		// layout is checked.
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		TestServer.await(() -> !loading.isShowing());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fail_lt).getVisibility());
		assertEquals(0, page.infoContainer.getChildCount());
	}
}
