/*
 * Handles the bill dialog's confirm button. It reads the code and rejects an empty one; otherwise
 * it closes the dialog, shows a loading dialog and posts the order's bill payment. The activity's
 * h1 handler receives the reply under tag 7.
 */
package com.priverix.tao.payment;

import android.view.View;
import android.widget.EditText;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

/** Puts the step-two order on the user's bill account (挂账) with its code, tag 7. */
class BillDialogConfirmListener implements View.OnClickListener {
	final MoneyPayment activity;
	private final EditText codeInput;

	BillDialogConfirmListener(MoneyPayment activity, EditText codeInput) {
		this.activity = activity;
		this.codeInput = codeInput;
	}

	@Override
	public void onClick(View view) {
		String code = codeInput.getText().toString().trim();
		// The code is trimmed, so spaces alone count as empty and the dialog stays open.
		if (code.equals("")) {
			activity.showToast("请输入挂账码");
			return;
		}
		activity.billDialog.dismiss();
		activity.showLoading("请稍候");
		HttpRequester.getInstance(activity.context).postJsonWithTag(ApiConfig.billPayUrl,
				"order_id=" + activity.orderId + "&bill_code=" + code, null, 7, activity.h1);
	}
}
