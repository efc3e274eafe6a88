package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;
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
      Intent localIntent2 = new Intent(this.fragment.context, Child_Activity.class);
      localIntent2.putExtra("http_url", ApiConfig.HOME_URL);
      this.fragment.startActivity(localIntent2);
      return;
    }
    Intent localIntent1 = new Intent(this.fragment.context, LoginActivity.class);
    this.fragment.startActivityForResult(localIntent1, 6);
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
    Uri localUri = Uri.parse("" + paramString);
    Intent localIntent = new Intent("android.intent.action.DIAL", localUri);
    this.fragment.startActivity(localIntent);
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
    String str1 = localUri.getScheme();
    String str2 = localUri.getHost();
    String str3 = Uri.parse(ApiConfig.BASE_URL).getHost();
    if (str1 == null || str2 == null || str3 == null)
      return false;
    if (!"http".equalsIgnoreCase(str1) && !"https".equalsIgnoreCase(str1))
      return false;
    return str2.equalsIgnoreCase(str3);
  }

  @Override
  public void pay(String paramString)
  {
  }

  @Override
  public void showAlert(String paramString)
  {
    // decoded text has the form "path:message"
    String str1 = URLDecoder.decode(paramString);
    String str2 = ApiConfig.BASE_URL + str1.substring(0, str1.indexOf(":"));
    String str3 = str1.substring(1 + str1.indexOf(":"));
    DialogInterface.OnClickListener localOnClickListener1 = new ConfirmClickListener(this, str2);
    DialogInterface.OnClickListener localOnClickListener2 = new CancelClickListener(this);
    this.fragment.dialog.setMessage(str3);
    this.fragment.dialog.setPositiveButton("", localOnClickListener1);
    this.fragment.dialog.setNegativeButton("", localOnClickListener2);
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
