/*
 * Reads the pay password from the dialog and rejects a blank one with a toast. Otherwise it posts
 * order id, price and the encoded password through HttpRequester, with the reply going to
 * MoneyPayment's h1.
 */
package com.priverix.tao.payment;

import android.view.View;
import android.widget.EditText;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.config.ApiConfig;

/**
 * Pays the step-two order from the balance with the entered pay password (encoded), tag 4: the
 * reply's info shows in the message dialog.
 */
class PayDialogConfirmListener implements View.OnClickListener {
	final MoneyPayment activity;
	private final EditText passwordInput;

	PayDialogConfirmListener(MoneyPayment activity, EditText passwordInput) {
		this.activity = activity;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(View view) {
		String pwd = passwordInput.getText().toString().trim();
		if (pwd.equals("")) {
			activity.showToast("请输入支付密码");
			return;
		}
		// The field is cleared before sending, so the typed password does not stay in the dialog;
		// only its encoded form leaves the page.
		passwordInput.setText("");
		activity.showLoading("请稍候");
		HttpRequester.getInstance(activity.context).postJsonWithTag(ApiConfig.balancePayUrl,
				"order_id=" + activity.orderId + "&price=" + activity.orderPrice + "&pay_password="
						+ PasswordEncoder.encode(pwd), null, 4, activity.h1);
	}
}
