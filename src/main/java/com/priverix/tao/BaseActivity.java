/*
 * Base for the app's screens: onCreate fills the shared context, the display's pixel width and a
 * single loading dialog, which every show and hide helper below reuses and onDestroy dismisses.
 * Subclasses must call super.onCreate before their own setup, or these fields are still null when
 * they use them. The four init hooks do nothing here and exist for subclasses to override.
 */
package com.priverix.tao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.dialog.LoadingDialog;

/**
 * The screens' base: the context, the screen width, one loading dialog and the toast helpers.
 */
public class BaseActivity extends FragmentActivity {
	public Context context;
	public int screenWidth;
	public LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Width is read once per onCreate from the default display, in physical pixels; later
		// display changes don't update it in a live instance.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		loadingDialog = new LoadingDialog(this, "请求提交中");
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void bindListeners() {
	}

	protected void initListeners() {
	}

	/**
	 * A null message keeps the dialog's current text, so the first call with null shows the text
	 * given when the dialog was built.
	 */
	public void showLoading(String message) {
		if (message != null)
			loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/**
	 * hideLoading, dismissLoading and dismissLoadingDialog do the same dismiss, but only
	 * hideLoading is overridden elsewhere (AppPageActivity also ends its refresh there), so
	 * callers that need that extra step must use this one.
	 */
	public void hideLoading() {
		loadingDialog.dismiss();
	}

	public void dismissLoading() {
		loadingDialog.dismiss();
	}

	public void showLoadingDialog(String message) {
		showLoading(message);
	}

	public void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	public void showToast(String text) {
		ToastUtils.showToast(this, text);
	}

	public void showMessage(String text) {
		ToastUtils.showToast(this, text);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to the window of a
		// finished screen.
		loadingDialog.dismiss();
		super.onDestroy();
	}

	public static String getVersionName(Activity activity) {
		try {
			// Flag 0 asks for no extra package details; any failure returns an empty string, which
			// AboutUs then shows after the app name.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
