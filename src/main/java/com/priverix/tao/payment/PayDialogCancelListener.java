/*
 * Dismisses just the dialog it was given, leaving MoneyPayment's state and any request untouched.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;

/** The pay-password dialog's cancel button. */
class PayDialogCancelListener implements View.OnClickListener {
	final MoneyPayment activity;
	private final Dialog dialog;

	PayDialogCancelListener(MoneyPayment activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
