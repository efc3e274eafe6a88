/*
 * Sends page events from a WebView to abstract hooks that a subclass supplies. Every link the page
 * follows is caught here. Links that contain a known "appfunc:" prefix have that prefix removed,
 * and the rest is passed to the matching hook. Any other link goes to openUrl or openChildUrl.
 * When a page starts, onPageBegin and showLoading run; when it finishes, syncPageState and
 * hideLoading run; on a certificate error the load is cancelled.
 */
package com.priverix.tao.action;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class AppUrlWebViewClient extends WebViewClient {

	public abstract void login(String data);

	public abstract void pay(String data);

	public abstract void openOrder(String data);

	public abstract void openProduct(int productId);
	public abstract void openShop(int shopId);

	public abstract void openCart();

	public abstract void openRegister(String userNumber);

	public abstract void openUrl(String url);

	public abstract void openChildUrl(String url);

	public abstract void openGift(String hash);

	public abstract void showAlert(String url);

	public abstract void bindAccount(String userNumber);

	public abstract void openService(String url);

	public abstract void syncPageState(WebView view);

	public abstract void showLoading();

	public abstract void hideLoading();

	public abstract void onPageBegin(WebView view, String url);

	@Override
	public void onPageFinished(WebView view, String url) {
		// syncPageState runs before the base class and before hideLoading, so the subclass reads
		// the finished page while the indicator is still shown.
		syncPageState(view);
		super.onPageFinished(view, url);
		hideLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// onPageBegin gets the new URL before the loading indicator appears.
		onPageBegin(view, url);
		showLoading();

	}

	/**
	 * Always returns true, so the WebView never loads a link itself and a hook must act. Tests use
	 * indexOf, so a prefix can appear anywhere in the link, and the first match in this order
	 * wins. replace removes every copy of the prefix. The exact link "appfunc:changeNativeCity",
	 * and any link containing "appfunc:register", do nothing.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals("appfunc:changeNativeCity")) {

		} else if (url.indexOf("appfunc:login") != -1) {
			url = url.replace("appfunc:login:", "");
			login(url);
		} else if (-1 != url.indexOf("appfunc:pay")) {
			url = url.replace("appfunc:pay:", "");
			pay(url);
		} else if (url.indexOf("appfunc:order") != -1) {
			url = url.replace("appfunc:order:", "");
			openOrder(url);
		} else if (url.indexOf("appfunc:register") != -1) {
		} else if (url.indexOf("appfunc:url:cart.php?") != -1) {
			openCart();
		} else if (url.indexOf("appfunc:id") != -1) {
			// For example "appfunc:id:42" becomes "42" and opens product 42.
			url = url.replace("appfunc:id:", "");
			// An empty or non-numeric id is ignored.
			if (url.length() >= 1) {
				try {
					openProduct(Integer.parseInt(url));
				} catch (NumberFormatException e) {
				}
			}
		} else if (url.indexOf("appfunc:shop_id") != -1) {
			url = url.replace("appfunc:shop_id:", "");
			// Handled like the product id: "appfunc:shop_id:7" opens shop 7, and an empty or
			// non-numeric id does nothing.
			if (url.length() >= 1) {
				try {
					openShop(Integer.parseInt(url));
				} catch (NumberFormatException e) {
				}
			}
		} else if (url.indexOf("appfunc:alert") != -1) {
			url = url.replace("appfunc:alert:", "");
			showAlert(url);
		} else if (url.indexOf("appfunc:usergift") != -1) {
			url = url.replace("appfunc:usergift:", "");
			openGift(url);
		} else if(url.indexOf("appfunc:zhuce:") != -1){
			url = url.replace("appfunc:zhuce:", "");
			openRegister(url);
		} else if (url.indexOf("appfunc:bangding:" )!= -1){
			url = url.replace("appfunc:bangding:", "");
			bindAccount(url);
		} else if (url.indexOf("appfunc:kefu:" ) != -1){
			url = url.replace("appfunc:kefu:", "");
			openService(url);
		} else if(url.indexOf("is_child_url=1") != -1) {
			// Only links that matched no appfunc prefix reach here, and the whole URL, query
			// included, is passed unchanged.
			openChildUrl(url);
		} else {
			openUrl(url);
		}

		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the load of a page whose certificate check failed, so the load does not
		// go on.
		handler.cancel();
	}

}
