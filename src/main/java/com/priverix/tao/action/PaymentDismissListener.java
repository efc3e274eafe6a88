/*
 * Dismiss button of the dialog NavClickListener shows for type 11 when the feature is not enabled;
 * it only closes the dialog.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class PaymentDismissListener implements DialogInterface.OnClickListener {
	final NavClickListener owner;

	PaymentDismissListener(NavClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
