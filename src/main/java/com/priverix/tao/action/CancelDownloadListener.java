/*
 * Handles the cancel button on the download progress dialog: it closes the dialog and sets the
 * checker's cancelled flag, which ends DownloadThread's read loop.
 */
package com.priverix.tao.action;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
	final UpdateChecker owner;

	CancelDownloadListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
		this.owner.downloadDialog.dismiss();
		if (this.owner.manualCheck) {
			this.owner.handleNoUpdate(this.owner.activity);
		}
		this.owner.cancelled = true;
	}
}
