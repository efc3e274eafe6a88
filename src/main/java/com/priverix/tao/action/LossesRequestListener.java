/*
 * Dialog button that closes its dialog and opens Losses_requisition; unlike LossesApplyListener,
 * it needs only a context and no NavClickListener.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.tao.losses.Losses_requisition;

class LossesRequestListener implements DialogInterface.OnClickListener {
	private final Context context;

	LossesRequestListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(this.context, Losses_requisition.class);
		context.startActivity(i);
	}
}
