/*
 * Reloads the web page screen after its alert request succeeds.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;

/** Reloads the web page screen when its alert's request answers "1". */
class ChildAlertHandler extends Handler {
	final Child_Activity activity;

	ChildAlertHandler(Child_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Needs status 200 and a reply body that is "1" after trimming; anything else leaves the
		// page as it is.
		if (msg.arg2 == 200 && "1".equals(String.valueOf(msg.obj).trim()))
			activity.webView.reload();
	}
}
