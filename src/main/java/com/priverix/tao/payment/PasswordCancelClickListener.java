/*
 * Only dismisses MoneyPayment's passwordDialog, which must already exist when the button is
 * tapped.
 */
package com.priverix.tao.payment;

import android.view.View;

/** The set-password dialog's cancel button: closes the dialog, the page stays. */
class PasswordCancelClickListener implements View.OnClickListener {
	final MoneyPayment activity;

	PasswordCancelClickListener(MoneyPayment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.passwordDialog.dismiss();
	}
}
