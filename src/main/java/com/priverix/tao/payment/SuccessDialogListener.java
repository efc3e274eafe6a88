/*
 * Dismisses the dialog it was given and leaves MoneyPayment's state untouched.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;

/** The message dialog's button: closes it. */
class SuccessDialogListener implements View.OnClickListener {
	final MoneyPayment activity;
	private final Dialog dialog;

	SuccessDialogListener(MoneyPayment activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
