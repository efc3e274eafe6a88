/*
 * Update button of both update dialogs: it closes the dialog and calls showDownloadDialog, which
 * shows progress and starts the download.
 */
package com.priverix.tao.action;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	UpdateClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.showDownloadDialog();
	}
}
