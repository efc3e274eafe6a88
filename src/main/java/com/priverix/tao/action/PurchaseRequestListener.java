/*
 * Dialog button that closes its dialog and opens Purchase_requisition, using only a context and no
 * NavClickListener owner.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.tao.purchase.Purchase_requisition;

class PurchaseRequestListener implements DialogInterface.OnClickListener {
	private final Context context;

	PurchaseRequestListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(this.context, Purchase_requisition.class);
		context.startActivity(i);
	}
}
