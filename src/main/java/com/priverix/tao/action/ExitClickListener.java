/*
 * Exit button of the forced update dialog: it closes the dialog and finishes the checker's
 * activity.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	ExitClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.activity.finish();
	}
}
