/*
 * The "later" button of the optional update dialog; it only closes the dialog, so nothing is
 * downloaded.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	LaterClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
