/*
 * Implements the AppUrlWebViewClient hooks for RecommendFragment's WebView. Each hook maps to a
 * fragment action: toggling the loading indicator, dialing, loading a URL in place, or opening a
 * child page, shop, product or order screen. Cart actions check BaseApplication.isLoggedIn. When
 * logged out, they start LoginActivity for a result, with request 5 for adding to cart and 6 for
 * opening the cart, and the fragment's onActivityResult finishes the flow.
 */
package com.priverix.tao;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.AppUrlWebViewClient;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.UrlUtils;
import com.priverix.tao.payment.Paymentconfirmation;

class RecommendWebClient extends AppUrlWebViewClient {
    final RecommendFragment fragment;

    RecommendWebClient(RecommendFragment fragment) {
    super();
    this.fragment = fragment;
}

@Override
public void hideLoading() {
    this.fragment.loadingView.setVisibility(View.INVISIBLE);
}

@Override
public void showLoading() {
    this.fragment.loadingView.setVisibility(View.VISIBLE);
}

@Override
public void openService(String phone) {
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
    this.fragment.startActivity(intent);
}

@Override
public void openChildUrl(String url){
    Intent intent = new Intent(this.fragment.context,
            Child_Activity.class);
    intent.putExtra("http_url",url);
    this.fragment.startActivity(intent);
}

@Override
public void showAlert(String msg){
}

@Override
public void openUrl(String url){
        this.fragment.webView.loadUrl(url,HttpRequester.getInstance(this.fragment.context).buildCommonParams());
}

@Override
public void pay(String data){
}

@Override
public void openShop(int id){
    Intent intent = new Intent(this.fragment.context,
            ShopActvitiy.class);
    // The shop id is passed as an int extra, unlike the string product id in openProduct.
    intent.putExtra("shop_id",id);
    this.fragment.startActivity(intent);
}

@Override
public void openRegister(String url){
}

@Override
public void bindAccount(String username){
}

@Override
public void syncPageState(WebView webview){
    // Sends the innerHTML of element phonekongjian to window.handler.get. The title button appears
    // only if that text contains the "||" separator at least twice.
    webview.loadUrl("javascript:window.handler.get("
            + "document.getElementById('phonekongjian').innerHTML);");
}

@Override
public void openCart(){
    if (BaseApplication.isLoggedIn) {
        Intent intent = new Intent(this.fragment.context,
                Child_Activity.class);
        intent.putExtra("http_url",
                ApiConfig.CART_URL);
        this.fragment.startActivity(intent);
    } else {
        Intent login = new Intent(this.fragment.context,
                LoginActivity.class);
        this.fragment.startActivityForResult(login, 6);
    }
}

@Override
public void login(String data){
    // Stored before the login check, so the fragment can resend it when login returns for request
    // 5.
    this.fragment.cartData = data;
    if (BaseApplication.isLoggedIn) {
        this.fragment.showLoading("请稍候");
        HttpRequester httpRequester = HttpRequester
                .getInstance(this.fragment.context);
        // Tag 1 marks a direct add; the retry after login uses tag 3, and cartHandler accepts
        // both.
        httpRequester
                .postJsonWithTag(ApiConfig.ADD_CART_URL, "cart="+this.fragment.cartData, null, 1,
                        this.fragment.cartHandler);
    } else {
        Intent login = new Intent(this.fragment.context,
                LoginActivity.class);
        this.fragment.startActivityForResult(login, 5);
    }
}

@Override
public void openOrder(String data){
    Intent intent = new Intent(this.fragment.context, Paymentconfirmation.class);
    intent.putExtra("orderString", data);
    // Request 0: the fragment reloads the page when this screen returns result 3.
    this.fragment.startActivityForResult(intent, 0);
}

@Override
public void openGift(String data){
}

// 在首页时隐藏返回按钮
@Override
public void onPageBegin(WebView view, String url){
    this.fragment.setButton.setVisibility(TextView.GONE);
    // Uses a substring test against UrlUtils.stripQuery of homeUrl, so any URL containing that
    // text counts as home and hides the back button.
    if (url
            .indexOf(UrlUtils
                    .stripQuery(this.fragment.homeUrl)) != -1) {
        this.fragment.onHomePage = true;
        this.fragment.backButton.setVisibility(ImageView.INVISIBLE);
    } else {
        this.fragment.onHomePage = false;
        this.fragment.backButton.setVisibility(ImageView.VISIBLE);
    }
}

@Override
public void openProduct(int pid){
    Intent intent = new Intent(this.fragment.context,
            ResActivity.class);
    // The product id is sent as a string, for example 42 becomes "42".
    intent.putExtra("aid", pid+"");
    this.fragment.startActivity(intent);
}
}
