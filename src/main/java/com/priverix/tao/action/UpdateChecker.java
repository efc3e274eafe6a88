/*
 * Runs the in-app update flow. checkUpdate fetches JSON from checkUrl into CheckResultHandler,
 * which opens a forced or optional dialog. The dialog's update button calls showDownloadDialog,
 * which starts DownloadThread, and ProgressHandler then moves the bar and finally calls
 * installApk. The package-private fields are the state these helper classes share: the download
 * thread writes progress and downloadDir and reads cancelled. installApk launches the installer
 * only when the file's package name and signatures match the installed app, and then ends this
 * process.
 */
package com.priverix.tao.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateChecker {
	Activity activity;
	/**
	 * Percentage last computed by DownloadThread and read by ProgressHandler.
	 */
	int progress;
	boolean cancelled = false;
	String versionName;
	String downloadDir;
	String downloadUrl;
	/**
	 * When no update is found or the check fails, true routes to handleNoUpdate and false shows a
	 * toast instead.
	 */
	boolean manualCheck;
	Dialog downloadDialog;
	ProgressBar progressBar;
	/**
	 * progressHandler and checkHandler are field initializers, so they exist before the
	 * constructor body runs; each binds to the looper of the thread that creates this checker.
	 */
	Handler progressHandler = new ProgressHandler(this);
	TextView progressText;

	public UpdateChecker(String url, Activity activity, Boolean manual) {
		this.checkUrl = url;
		this.activity = activity;
		// A null manual throws NullPointerException here when it is unboxed.
		this.manualCheck = manual;
		this.requester = new HttpRequester(activity);
	}

	// Returns 1 if the first "x.y.z" version is greater than the second, otherwise -1.
	final int compareVersion(String nowVersion, String newVersion) {
		// Starts at 1 and drops to -1 whenever the first version is not greater; e.g. "1.2.10"
		// against "1.2.9" stays 1, while "1.2.9" against "1.2.9" becomes -1.
		int result = 1;

		String nowfirst = nowVersion.substring(0, nowVersion.indexOf("."));
		String nowtwo = nowVersion.substring(nowVersion.indexOf(".") + 1, nowVersion.length());
		String nowsecond = nowtwo.substring(0, nowtwo.indexOf("."));
		// The third part is taken after the last dot, so a version needs at least two dots; with
		// fewer, substring throws, and a non-numeric part makes parseInt throw.
		String nowthree = nowVersion.substring(nowVersion.lastIndexOf(".") + 1, nowVersion.length());

		String newfirst = newVersion.substring(0, newVersion.indexOf("."));// 1.0.1

		String newtwo = newVersion.substring(newVersion.indexOf(".") + 1, newVersion.length());
		String newsecond = newtwo.substring(0, newtwo.indexOf("."));
		String newthree = newVersion.substring(newVersion.lastIndexOf(".") + 1, newVersion.length());

		if (Integer.parseInt(nowfirst) <= Integer.parseInt(newfirst)) {
			if (Integer.parseInt(nowfirst) < Integer.parseInt(newfirst)) {
				result = -1;
			} else {
				if (Integer.parseInt(nowsecond) <= Integer.parseInt(newsecond)) {
					if (Integer.parseInt(nowsecond) < Integer.parseInt(newsecond)) {
						result = -1;
					} else if (Integer.parseInt(nowthree) <= Integer.parseInt(newthree)) {
						result = -1;
					}
				}
			}
		}
		return result;
	}

	private String checkUrl;
	private HttpRequester requester;

	DialogInterface.OnClickListener exitListener = new ExitClickListener(this);
	DialogInterface.OnClickListener updateListener = new UpdateClickListener(this);
	DialogInterface.OnClickListener laterListener = new LaterClickListener(this);

	private void startDownload() {
		new DownloadThread(this).start();
	}

	final void installApk() {
		File file = new File(this.downloadDir, "Newady-" + this.versionName + ".apk");
		// If the file is missing or fails the signature check, nothing happens and no message is
		// shown.
		if (file.exists() && isSignedAsInstalledApp(file)) {
			Intent intent = new Intent("android.intent.action.VIEW");

			System.out.println("filepath=" + file.toString() + "  " + file.getPath());

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			this.activity.startActivity(intent);
			// The process is ended right after the installer is started.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean isSignedAsInstalledApp(File apk) {
		PackageManager pm = this.activity.getPackageManager();
		String packageName = this.activity.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// An unreadable archive, no signatures or a different package name all reject the file.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing the signatures as sets ignores their order.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void checkUpdate() {
		// The reply arrives later in checkHandler.
		this.requester.getJson(this.checkUrl, null, 0, this.checkHandler);
	}

	/**
	 * Empty hook that runs instead of the no-update toast when manualCheck is set; a subclass can
	 * override it.
	 */
	public void handleNoUpdate(Activity activity) {
	}

	private Handler checkHandler = new CheckResultHandler(this);

	public void showUpdateDialog(String title, String message, String version) {
		GenericDialog genericDialog = GenericDialog.build(this.activity, "版本号:" + version, title + "\n" + message, "更新",
				this.updateListener, "退出", this.exitListener);
		// Not cancelable, so the user must choose update or exit.
		genericDialog.setCancelable(false);
		genericDialog.show();
	}

	protected void showDownloadDialog() {
		this.downloadDialog = new Dialog(this.activity);
		this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.downloadDialog.setContentView(R.layout.downloaddialog);
		this.downloadDialog.setCanceledOnTouchOutside(true);
		this.progressBar = (ProgressBar) this.downloadDialog.findViewById(R.id.updateProgress);
		this.progressText = (TextView) this.downloadDialog.findViewById(R.id.tv);
		TextView cancelBtn = (TextView) this.downloadDialog.findViewById(R.id.btn1);
		cancelBtn.setOnClickListener(new CancelDownloadListener(this));
		this.downloadDialog.show();

		// The progress views are assigned before the thread starts because ProgressHandler writes
		// to them.
		startDownload();
	}

	public void showOptionalUpdateDialog(String title, String message, String version) {
		GenericDialog.build(this.activity, "版本号:" + version, title + "\n" + message, "更新", this.updateListener, "稍候更新",
				this.laterListener).show();
	}
}
