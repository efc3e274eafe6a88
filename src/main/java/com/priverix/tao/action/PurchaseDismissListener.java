/*
 * Dismiss button of NavClickListener's type 10 "not enabled" dialog; it only closes the dialog.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class PurchaseDismissListener implements DialogInterface.OnClickListener {
	final NavClickListener owner;

	PurchaseDismissListener(NavClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
