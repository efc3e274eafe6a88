/*
 * Handles the application reply on the main thread for its activity, and always closes the loading
 * dialog first.
 */
package com.priverix.tao.losses;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.UserPrefs;

import org.json.JSONObject;

/**
 * The reply to the application (tag 1): status 1 shows info, marks the guazhang flag pending (2)
 * and closes the screen; another status shows info; a non-200 reply shows a network error.
 */
class LossesHandler extends Handler {
	final Losses_requisition activity;

	LossesHandler(Losses_requisition activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		// Messages with any other tag are ignored once the dialog is closed.
		if (msg.arg1 != 1)
			return;
		// A reply that is not a JSON object also counts as a network failure, even with status
		// code 200.
		if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
			activity.showMessage("网络连接异常，请稍候再试");
			return;
		}
		JSONObject reply = (JSONObject) msg.obj;
		activity.showToast(reply.optString("info"));
		if (reply.optInt("status") == 1) {
			UserPrefs.getInstance(activity).setGuazhangFlag(2);
			activity.finish();
		}
	}
}
