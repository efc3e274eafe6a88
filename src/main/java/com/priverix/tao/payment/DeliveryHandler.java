/*
 * Handles the address save reply on the main thread for the delivery screen, always closing the
 * loading dialog first.
 */
package com.priverix.tao.payment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/** The address save reply: status 1 returns result 1 and closes; otherwise the server's info. */
class DeliveryHandler extends Handler {
	final Paymentconfirmation_delivery activity;

	DeliveryHandler(Paymentconfirmation_delivery activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		// A missing reply or a status code other than 200 counts as a network failure. No tag is
		// checked, so every message here is treated as the save reply.
		if (msg.arg2 != 200 || msg.obj == null) {
			activity.showToast("网络连接异常，请稍候再试");
			return;
		}
		JSONObject json = (JSONObject) msg.obj;
		activity.showToast(json.optString("info"));
		if (json.optInt("status") == 1) {
			activity.setResult(1);
			activity.finish();
		}
	}
}
