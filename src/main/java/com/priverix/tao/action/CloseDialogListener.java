/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
