/*
 * Finishes the MoneyPayment activity when the dialog it is set on is cancelled, so backing out of
 * that dialog also leaves the page.
 */
package com.priverix.tao.payment;

import android.content.DialogInterface;

/**
 * 弹出框取消时直接关闭本页面
 */
class MoneyPaymentCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Local activity
	 */
	final MoneyPayment activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	MoneyPaymentCancelListener(MoneyPayment activity) {
		this.activity = activity;
	}

	/*
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
