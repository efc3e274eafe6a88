/*
 * Closes the activity's bill dialog without sending anything; billDialog must already be set.
 */
package com.priverix.tao.payment;

import android.view.View;

/** The bill dialog's cancel button. */
class BillDialogCancelListener implements View.OnClickListener {
	final MoneyPayment activity;

	BillDialogCancelListener(MoneyPayment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.billDialog.dismiss();
	}
}
