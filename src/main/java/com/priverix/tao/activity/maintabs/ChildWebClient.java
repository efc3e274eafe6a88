/*
 * Turns the page's appfunc: links into native actions for the web page screen: cart, login, order,
 * product and shop screens, alerts and dialing. Requests that need login start LoginActivity with
 * request 5 (cart add) or 6 (open cart). The screen passes its results to onActivityResult here,
 * which reruns the waiting action once login returns 2, or reloads after an order returns 3.
 */
package com.priverix.tao.activity.maintabs;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.action.AppUrlWebViewClient;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.payment.Paymentconfirmation;

import java.net.URLDecoder;

/** The web page screen's actions on its page's appfunc: links. */
class ChildWebClient extends AppUrlWebViewClient {
	final Child_Activity activity;
	/** The last appfunc:login cart data, sent again once the login (request 5) succeeds. */
	String cartData = "";

	ChildWebClient(Child_Activity activity) {
		this.activity = activity;
	}

	/** The screen's login and order results: 5 adds the saved cart data, 6 opens the cart, 0 reloads on 3. */
	void onActivityResult(int requestCode, int resultCode) {
		if (requestCode == 0 && resultCode == 3)
			activity.webView.reload();
		else if (requestCode == 5 && resultCode == 2)
			login(cartData);
		else if (requestCode == 6 && resultCode == 2)
			openCart();
	}

	/** Adds the page's cart data to the cart (signed out: login first, request 5) and toasts the reply. */
	@Override
	public void login(String data) {
		// Saved before the login check, so a signed-out user's data can be resent after login.
		cartData = data;
		if (BaseApplication.isLoggedIn)
			HttpRequester.getInstance(activity).postJsonWithTag(ApiConfig.ADD_CART, "cart=" + data, null, 1,
					new ChildCartHandler(activity));
		else
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5);
	}

	@Override
	public void pay(String data) {
	}

	/** The order confirmation, request 0; it answers 3 when the order is placed. */
	@Override
	public void openOrder(String data) {
		Intent intent = new Intent(activity, Paymentconfirmation.class);
		intent.putExtra("orderString", data);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void openProduct(int productId) {
		Intent intent = new Intent(activity, ResActivity.class);
		intent.putExtra("aid", String.valueOf(productId));
		activity.startActivity(intent);
	}

	@Override
	public void openShop(int shopId) {
		Intent intent = new Intent(activity, ShopActvitiy.class);
		intent.putExtra("shop_id", shopId);
		activity.startActivity(intent);
	}

	@Override
	public void openCart() {
		// When logged out, login runs first as request 6, and onActivityResult calls this again
		// once it succeeds.
		if (BaseApplication.isLoggedIn)
			openChildUrl(ApiConfig.CART_URL);
		else
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 6);
	}

	@Override
	public void openRegister(String userNumber) {
	}

	/** Loads the link in place, with the common headers when it is the API's own. */
	@Override
	public void openUrl(String url) {
		// Only URLs under the API base get the common parameters as headers, so they are not sent
		// to other hosts.
		if (url.startsWith(ApiConfig.getApiUrl()))
			activity.webView.loadUrl(url, HttpRequester.getInstance(activity).buildCommonParams());
		else
			activity.webView.loadUrl(url);
	}

	@Override
	public void openChildUrl(String url) {
		Intent intent = new Intent(activity, Child_Activity.class);
		intent.putExtra("http_url", url);
		activity.startActivity(intent);
	}

	@Override
	public void openGift(String hash) {
	}

	/** "path:message", URL-encoded: asks, then on OK sends BASE_URL+path and reloads if it answers "1". */
	@Override
	public void showAlert(String url) {
		// Everything before the first colon is the path and the rest is the message, so
		// "cart/del:Remove?" posts BASE_URL + "cart/del" and asks "Remove?". The text must contain
		// a colon.
		String text = URLDecoder.decode(url);
		String path = ApiConfig.BASE_URL + text.substring(0, text.indexOf(":"));
		new AlertDialog.Builder(activity).setMessage(text.substring(text.indexOf(":") + 1))
				.setPositiveButton("确定", new ChildAlertClickListener(activity, path))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void bindAccount(String userNumber) {
	}

	@Override
	public void openService(String url) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
	}

	/** Called when the page has finished: the page's title goes to the screen's title bar. */
	@Override
	public void syncPageState(WebView view) {
		activity.titleView.setText(view.getTitle());
	}

	@Override
	public void showLoading() {
		// Visible only between showLoading and hideLoading; the client touches nothing else on the
		// indicator.
		activity.loadingIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		activity.loadingIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onPageBegin(WebView view, String url) {
	}
}
