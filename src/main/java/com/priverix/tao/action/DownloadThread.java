/*
 * Downloads the update APK on its own thread into a "download" folder and reports through the
 * checker's progressHandler: message object 1 after each read for a progress update, and 0 at end
 * of stream to start the install. It stops early once the checker's cancelled flag is set. On a
 * bad URL or an I/O error it closes the dialog and shows a failure toast.
 */
package com.priverix.tao.action;

import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
	final UpdateChecker owner;

	public DownloadThread(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {
			String newFileString = new String();

			// External storage is used when mounted, otherwise the data directory.
			if (Environment.getExternalStorageState().equals("mounted")) {
				newFileString = Environment.getExternalStorageDirectory() + "/";
			} else {
				newFileString = Environment.getDataDirectory() + "/";
			}

			// installApk rebuilds the file path from downloadDir and versionName, so both must
			// still hold the values used here.
			this.owner.downloadDir = newFileString + "download";

			URL url = new URL(this.owner.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
			int length = conn.getContentLength();
			InputStream inputSteam = conn.getInputStream();

			File dir = new File(this.owner.downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
			}

			File apkFile = new File(this.owner.downloadDir, "Newady-"
					+ this.owner.versionName + ".apk");
			FileOutputStream fos = new FileOutputStream(apkFile);

			int count = 0;
			byte[] buffer = new byte[1024];
			do {
				int numread = inputSteam.read(buffer);
				count += numread;
				// Progress is a percentage of Content-Length; e.g. 1024 bytes read of 2048 gives
				// 50.
				this.owner.progress = (int) ((float) count / length * 100f);
				Message msg = new Message();
				msg.obj = Integer.valueOf(1);
				this.owner.progressHandler.sendMessage(msg);
				// A read of zero or less is taken as the end of the stream.
				if (numread <= 0) {
					this.owner.downloadDialog.dismiss();

					Message msg2 = new Message();
					msg2.obj = Integer.valueOf(0);
					this.owner.progressHandler.sendMessage(msg2);
					break;
				}

				fos.write(buffer, 0, numread);
			} while (!this.owner.cancelled);

			fos.close();
			inputSteam.close();
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			fail();
		} catch (IOException ex) {
			ex.printStackTrace();
			fail();
		}
	}

	/** Closes the progress dialog and tells the user, as a finished download does. */
	private void fail() {
		this.owner.downloadDialog.dismiss();
		// The toast is posted through progressHandler so that it runs on that handler's thread,
		// not on this worker thread.
		this.owner.progressHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(owner.activity, "文件下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
