/*
 * Shows the outcome of an add to cart from the web page screen as a toast.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.action.ToastUtils;

import org.json.JSONObject;

/** Toasts the web page screen's cart reply's info, or the network failure. */
class ChildCartHandler extends Handler {
	final Child_Activity activity;

	ChildCartHandler(Child_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that is not a JSONObject is treated like a failed request, so even a 200 shows
		// the network message.
		JSONObject json = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
		ToastUtils.showToast(activity, msg.arg2 == 200 && json != null ? json.optString("info") : "网络连接失败，请稍后再试");
	}
}
