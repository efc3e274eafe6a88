/*
 * Apply button of the dialog NavClickListener shows for type 11 when the feature is not enabled;
 * it closes the dialog and starts Losses_requisition from the stored context.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.tao.losses.Losses_requisition;

class LossesApplyListener implements DialogInterface.OnClickListener {
	final NavClickListener owner;
	private final Context context;

	LossesApplyListener(NavClickListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(this.context, Losses_requisition.class);
		context.startActivity(i);
	}
}
