/*
 * Dialog button listener that does nothing beyond dismissing the dialog.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
