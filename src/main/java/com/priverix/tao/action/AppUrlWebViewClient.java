package com.priverix.tao.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.payment.Paymentconfirmation;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Turns "appfunc:" links from the page into calls on the hooks below. Used as it is, it serves a
 * web page screen (Child_Activity); the fragments' subclasses supply their own actions.
 */
public class AppUrlWebViewClient extends WebViewClient {
	/**
	 * The web page screen this client serves when used as it is, with its loading indicator;
	 * the fragments' subclasses override every hook and leave these null.
	 */
	protected Activity activity;
	protected View loadingView;
	protected WebView webView;
	/** The last appfunc:login cart data, sent again once the login (request 5) succeeds. */
	protected String cartData = "";

	public AppUrlWebViewClient() {
	}

	public AppUrlWebViewClient(Activity activity, View loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
	}

	/** The screen's login and order results: 5 adds the saved cart data, 6 opens the cart, 0 reloads on 3. */
	public void onActivityResult(int requestCode, int resultCode) {
		if (requestCode == 0 && resultCode == 3 && webView != null)
			webView.reload();
		else if (requestCode == 5 && resultCode == 2)
			login(cartData);
		else if (requestCode == 6 && resultCode == 2)
			openCart();
	}

	/** Adds the page's cart data to the cart (signed out: login first, request 5) and toasts the reply. */
	public void login(String data) {
		cartData = data;
		if (BaseApplication.isLoggedIn)
			HttpRequester.getInstance(activity).postJsonWithTag(ApiConfig.ADD_CART, "cart=" + data, null, 1,
					new CartReplyHandler(activity));
		else
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5);
	}

	public void pay(String data) {
	}

	/** The order confirmation, request 0; it answers 3 when the order is placed. */
	public void openOrder(String data) {
		Intent intent = new Intent(activity, Paymentconfirmation.class);
		intent.putExtra("orderString", data);
		activity.startActivityForResult(intent, 0);
	}

	public void openProduct(int productId) {
		Intent intent = new Intent(activity, ResActivity.class);
		intent.putExtra("aid", String.valueOf(productId));
		activity.startActivity(intent);
	}

	public void openShop(int productId) {
		Intent intent = new Intent(activity, ShopActvitiy.class);
		intent.putExtra("shop_id", productId);
		activity.startActivity(intent);
	}

	public void openCart() {
		if (BaseApplication.isLoggedIn)
			openChildUrl(ApiConfig.CART_URL);
		else
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 6);
	}

	public void openRegister(String userNumber) {
	}

	/** Loads the link in place, with the common headers when it is the API's own. */
	public void openUrl(String url) {
		if (url.startsWith(ApiConfig.getApiUrl()))
			webView.loadUrl(url, HttpRequester.getInstance(activity).buildCommonParams());
		else
			webView.loadUrl(url);
	}

	public void openChildUrl(String url) {
		Intent intent = new Intent(activity, Child_Activity.class);
		intent.putExtra("http_url", url);
		activity.startActivity(intent);
	}

	public void openGift(String hash) {
	}

	/** "path:message", URL-encoded: asks, then on OK sends BASE_URL+path and reloads if it answers "1". */
	public void showAlert(String url) {
		final String text = URLDecoder.decode(url);
		final String path = ApiConfig.BASE_URL + text.substring(0, text.indexOf(":"));
		new AlertDialog.Builder(activity).setMessage(text.substring(text.indexOf(":") + 1))
				.setPositiveButton("确定", (dialog, which) -> HttpRequester.getInstance(activity).postJson(path, null, 1,
						new AlertReplyHandler(webView)))
				.setNegativeButton("取消", null).show();
	}

	public void bindAccount(String userNumber) {
	}

	public void openService(String url) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url)));
	}

	public void syncPageState(WebView view) {
	}

	public void showLoading() {
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

	public void onPageBegin(WebView view, String url) {
		webView = view;
	}

	/** Toasts the cart reply's info, or the network failure. */
	static class CartReplyHandler extends Handler {
		final Activity activity;

		CartReplyHandler(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			JSONObject json = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
			ToastUtils.showToast(activity, msg.arg2 == 200 && json != null ? json.optString("info") : "网络连接失败，请稍后再试");
		}
	}

	static class AlertReplyHandler extends Handler {
		final WebView webView;

		AlertReplyHandler(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg2 == 200 && "1".equals(String.valueOf(msg.obj).trim()))
				webView.reload();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		syncPageState(view);
		super.onPageFinished(view, url);
		hideLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		onPageBegin(view, url);
		showLoading();

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals("appfunc:changeNativeCity")) {

		} else if (url.indexOf("appfunc:login") != -1) {
			// Strips the prefix and its colon, so "appfunc:login:abc" passes "abc".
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
			url = url.replace("appfunc:id:", "");
			// An empty id is ignored. A non-numeric id throws NumberFormatException out of this
			// callback.
			if (url.length() >= 1) {
				openProduct(Integer.parseInt(url));
			}
		} else if (url.indexOf("appfunc:shop_id") != -1) {
			url = url.replace("appfunc:shop_id:", "");
			if (url.length() >= 1) {
				openShop(Integer.parseInt(url));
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
			openChildUrl(url);
		} else {
			openUrl(url);
		}

		// Returning true means the WebView never loads the URL itself.
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}

}
