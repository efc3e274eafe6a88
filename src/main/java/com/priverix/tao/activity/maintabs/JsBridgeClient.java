/*
 * Overrides AppUrlWebViewClient's page hooks to link the WebFragment's WebView with native
 * screens: product, shop, order, cart and child pages, the dialer, URL loads and a confirm dialog.
 * Actions that need a session check BaseApplication.isLoggedIn; otherwise they start LoginActivity
 * for a result, and its request code tells WebFragment.onActivityResult which action to resume.
 * Network replies go to the fragment's cartHandler.
 */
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

  JsBridgeClient(WebFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void bindAccount(String userNumber)
  {
  }

  @Override
  public void hideLoading()
  {
    this.fragment.loadingIndicator.setVisibility(View.GONE);
  }

  @Override
  public void login(String data)
  {
    // The cart payload is kept on the fragment so that, if login comes first, onActivityResult can
    // send the same payload once LoginActivity returns result 2.
    this.fragment.cartData = data;
    if (BaseApplication.isLoggedIn)
    {
      this.fragment.showLoading("");
      // Tag 3 matches WebFragmentHandler's case 3, which shows the server's info text and
      // refreshes user info when status is 1.
      HttpRequester.getInstance(this.fragment.context).postJsonWithTag(ApiConfig.CART_URL, "cart=" + this.fragment.cartData, null, 3, this.fragment.cartHandler);
      return;
    }
    Intent localIntent = new Intent(this.fragment.context, LoginActivity.class);
    this.fragment.startActivityForResult(localIntent, 5);
  }

  @Override
  public void onPageBegin(WebView view, String url)
  {
    // Every new page starts with the title button hidden; it reappears only if syncPageState's
    // script reports a well-formed button spec.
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
    // Request code 6 makes onActivityResult open the home URL after a successful login, which
    // completes the tap that asked for the cart.
    this.fragment.startActivityForResult(localIntent, 6);
  }

  @Override
  public void openChildUrl(String url)
  {
    Intent localIntent = new Intent(this.fragment.context, Child_Activity.class);
    localIntent.putExtra("http_url", url);
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openGift(String hash)
  {
  }

  @Override
  public void openOrder(String data)
  {
    Intent localIntent = new Intent(this.fragment.context, Paymentconfirmation.class);
    localIntent.putExtra("orderString", data);
    this.fragment.startActivityForResult(localIntent, 0);
  }

  @Override
  public void openProduct(int productId)
  {
    Intent localIntent = new Intent(this.fragment.context, ResActivity.class);
    localIntent.putExtra("", String.valueOf(productId));
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openRegister(String userNumber)
  {
  }

  @Override
  public void openService(String url)
  {
    this.fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("" + url)));
  }

  @Override
  public void openShop(int shopId)
  {
    Intent localIntent = new Intent(this.fragment.context, ShopActvitiy.class);
    localIntent.putExtra("shop_id", shopId);
    this.fragment.startActivity(localIntent);
  }

  @Override
  public void openUrl(String url)
  {
    // Only URLs on the API host get the common parameters, which this two-argument loadUrl sends
    // as extra HTTP headers; any other URL loads without them.
    if (isApiHost(url))
      this.fragment.webView.loadUrl(url, HttpRequester.getInstance(this.fragment.context).buildCommonParams());
    else
      this.fragment.webView.loadUrl(url);
  }

  /**
   * A URL matches only when its scheme is http or https and its host equals BASE_URL's host,
   * ignoring case. A null URL, a URL with no scheme or host, or a BASE_URL with no host all give
   * false. Ports and paths are not compared.
   */
  private static boolean isApiHost(String url)
  {
    if (url == null)
      return false;
    Uri localUri = Uri.parse(url);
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
  public void pay(String data)
  {
  }

  @Override
  public void showAlert(String url)
  {
    // decoded text has the form "path:message"
    String text = URLDecoder.decode(url);
    // Everything before the first colon becomes a path under BASE_URL and everything after it
    // becomes the message, so later colons stay in the message. For example,
    // "cart/del?id=7:Remove?" gives path BASE_URL + "cart/del?id=7" and message "Remove?".
    String path = ApiConfig.BASE_URL + text.substring(0, text.indexOf(":"));
    String message = text.substring(1 + text.indexOf(":"));
    this.fragment.dialog.setMessage(message);
    // The single dialog built in WebFragment.initViews is reused, so each call replaces both
    // button listeners with ones bound to this path.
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
  public void syncPageState(WebView view)
  {
    ((MainActivity)this.fragment.getActivity()).refreshUserInfo();
        // The script reads the phonekongjian element's innerHTML and passes it to WebFragment.get,
        // which acts only on text holding two separate "||" separators.
        view.loadUrl("javascript:window.handler.get(document.getElementById('phonekongjian').innerHTML);");
  }
}
