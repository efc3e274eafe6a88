/*
 * Shares text through the Weibo app with a targeted ACTION_SEND. Any loading dialog is closed
 * first, and a missing app stops with a toast.
 */
package com.priverix.tao.sina;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.dialog.LoadingDialog;

/**
 * Shares to Sina Weibo through its app: the text goes to the Weibo client as a send intent; a
 * device without it is told so.
 */
public class SinaShare {
	static final String WEIBO = "com.sina.weibo";
	private final Activity activity;
	private final LoadingDialog loadingDialog;

	public SinaShare(Activity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	/** Shares the page at url (a server path or a full address). */
	public void share(String url) {
		// Title, image and description are empty, so only the resolved address is shared.
		share("", HttpRequester.toApiUrl(url), "", "");
	}

	public void share(String title, String text, String imageUrl, String description) {
		// Closed before the app check, so it goes away on both outcomes.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		try {
			activity.getPackageManager().getPackageInfo(WEIBO, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.showToast(activity, "未安装微博客户端");
			return;
		}
		// Text first, then description and image address, each after a space, e.g. text T,
		// description D, image a.jpg gives "T D " plus toImageUrl("a.jpg").
		StringBuilder body = new StringBuilder(text);
		if (description != null && !description.isEmpty())
			body.append(' ').append(description);
		if (imageUrl != null && !imageUrl.isEmpty())
			body.append(' ').append(HttpRequester.toImageUrl(imageUrl));
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body.toString());
		activity.startActivity(intent);
	}
}
