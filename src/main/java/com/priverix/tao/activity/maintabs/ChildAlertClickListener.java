/*
 * Sends the alert's request once the user confirms, using the path that ChildWebClient.showAlert
 * took from the alert text.
 */
package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

import com.priverix.tao.action.HttpRequester;

/** The web page screen's alert OK: sends the alert's path; ChildAlertHandler takes the reply. */
class ChildAlertClickListener implements DialogInterface.OnClickListener {
	final Child_Activity activity;
	private final String path;

	ChildAlertClickListener(Child_Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sent with no parameters and tag 1; each confirm makes a new handler bound to the screen.
		HttpRequester.getInstance(activity).postJson(path, null, 1, new ChildAlertHandler(activity));
	}
}
