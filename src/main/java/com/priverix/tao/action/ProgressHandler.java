/*
 * Applies DownloadThread's messages: object 1 copies the checker's progress into the bar and the
 * label, and object 0 shows a completion toast and calls installApk.
 */
package com.priverix.tao.action;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProgressHandler extends Handler {
	final UpdateChecker owner;

	ProgressHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (((Integer) msg.obj).intValue()) {
		case 0:
			Toast.makeText(owner.activity, "文件下载完成,正在安装更新", Toast.LENGTH_SHORT)
					.show();

			owner.installApk();
			break;
		case 1:
			owner.progressBar.setProgress(owner.progress);
			owner.progressText.setText(owner.progress + "%");
		}
	}
}
