package com.priverix.tao.activity.maintabs;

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

class JsBridgeClient extends AppUrlWebViewClient
{
  final WebFragment fragment;

  JsBridgeClient(WebFragment paramWebFragment)
  {
    this.fragment = paramWebFragment;
  }

  @Override
  public void bindAccount(String paramString)
  {
  }

  @Override
  public void hideLoading()
  {
    this.fragment.loadingIndicator.setVisibility(View.GONE);
  }

  @Override
  public void login(String paramString)
  {
    this.fragment.cartData = paramString;
    if (BaseApplication.isLoggedIn)
    {
      this.fragment.showLoading("");
      HttpRequester.getInstance(this.fragment.context).postJsonWithTag(ApiConfig.CART_URL, "cart=" + this.fragment.cartData, null, 3, this.fragment.cartHandler);
      return;
    }
    Intent localIntent = new Intent(this.fragment.context, LoginActivity.class);
    this.fragment.startActivityForResult(localIntent, 5);
  }

  @Override
  public void onPageBegin(WebView paramWebView, String paramString)
  {
    this.fragment.setButton.setVisibility(View.GONE);
  }

  @Override
  public void openCart()
  {
    if (BaseApplication.isLoggedIn)
    {
      Intent localIntent = new Intent(this.fragment.context, Child_Activity.class);
      localIntent.putExtra("http_url", ApiConfig.HOME_URL);
      this.fragment.startActivity(localIntent);
      return;
    }
    Intent localIntent = new Intent(this.fragment.context, LoginActivity.class);
    this.fragment.startActivityForResult(localIntent, 6);
  }

  @Override
  public void openChildUrl(String paramString)
  {
    Intent localIntent = new Intent(this.fragment.context, Child_Activity.class);
    localIntent.putExtra("http_url", paramString);
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openGift(String paramString)
  {
  }

  @Override
  public void openOrder(String paramString)
  {
    Intent localIntent = new Intent(this.fragment.context, Paymentconfirmation.class);
    localIntent.putExtra("orderString", paramString);
    this.fragment.startActivityForResult(localIntent, 0);
  }

  @Override
  public void openProduct(int paramInt)
  {
    Intent localIntent = new Intent(this.fragment.context, ResActivity.class);
    localIntent.putExtra("", String.valueOf(paramInt));
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openRegister(String paramString)
  {
  }

  @Override
  public void openService(String paramString)
  {
    this.fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("" + paramString)));
  }

  @Override
  public void openShop(int paramInt)
  {
    Intent localIntent = new Intent(this.fragment.context, ShopActvitiy.class);
    localIntent.putExtra("shop_id", paramInt);
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openUrl(String paramString)
  {
    if (isApiHost(paramString))
      this.fragment.webView.loadUrl(paramString, HttpRequester.getInstance(this.fragment.context).buildCommonParams());
    else
      this.fragment.webView.loadUrl(paramString);
  }

  private static boolean isApiHost(String paramString)
  {
    if (paramString == null)
      return false;
    Uri localUri = Uri.parse(paramString);
    String scheme = localUri.getScheme();
    String host = localUri.getHost();
    String apiHost = Uri.parse(ApiConfig.BASE_URL).getHost();
    if (scheme == null || host == null || apiHost == null)
      return false;
    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
      return false;
    return host.equalsIgnoreCase(apiHost);
  }

  @Override
  public void pay(String paramString)
  {
  }

  @Override
  public void showAlert(String paramString)
  {
    // decoded text has the form "path:message"
    String text = URLDecoder.decode(paramString);
    String path = ApiConfig.BASE_URL + text.substring(0, text.indexOf(":"));
    String message = text.substring(1 + text.indexOf(":"));
    this.fragment.dialog.setMessage(message);
    this.fragment.dialog.setPositiveButton("", new ConfirmClickListener(this, path));
    this.fragment.dialog.setNegativeButton("", new CancelClickListener(this));
    this.fragment.dialog.show();
  }

  @Override
  public void showLoading()
  {
    this.fragment.loadingIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void syncPageState(WebView paramWebView)
  {
    ((MainActivity)this.fragment.getActivity()).refreshUserInfo();
        paramWebView.loadUrl("javascript:window.handler.get(document.getElementById('phonekongjian').innerHTML);");
  }
}
