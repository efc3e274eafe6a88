/*
 * Hosts the logged-in web home page in a WebView and links it to native screens. initViews
 * installs a JsBridgeClient for page hooks and registers this fragment as the JavaScript object
 * "handler", whose get method feeds the title button through buttonHandler. Network replies go to
 * cartHandler, and results from the login, order and cart screens come back through
 * onActivityResult, keyed by the request codes JsBridgeClient uses. onResume chooses between the
 * web content and the login panel from BaseApplication.isLoggedIn.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.BaseFragment;
import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.HandyTextView;

public class WebFragment extends BaseFragment
{
  ImageView backButton;
  /**
   * Receives the tag 1 and tag 3 replies posted by JsBridgeClient, ConfirmClickListener and
   * onActivityResult.
   */
  Handler cartHandler = new WebFragmentHandler(this);
  String cartData = "";
  GenericDialog dialog;
  String homeUrl = "";
  protected View loadingIndicator;
  Handler buttonHandler = new TextSwitchHandler(this);
  TextView setButton;
  TextView titleView;
  protected WebView webView;

  @Override
  protected void initListeners()
  {
    findView(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
  }

  @Override
  protected void initViews()
  {
    // One dialog is built here and reused by every showAlert call, which swaps in its message and
    // buttons.
    this.dialog = GenericDialog.build(this.context, "", "", "", null, "", null);
    this.loadingIndicator = findView(R.id.baseweb_loading_indicator);
    this.webView = ((WebView)findView(R.id.baseweb_webview));
    this.webView.getSettings().setJavaScriptEnabled(true);
    // Exposing the fragment as "handler" is what lets the script from JsBridgeClient.syncPageState
    // call get.
    this.webView.addJavascriptInterface(this, "handler");
    this.titleView = ((TextView)findView(R.id.title));
    this.titleView.setText("");
    this.backButton = ((ImageView)findView(R.id.btn_back));
    this.backButton.setVisibility(View.GONE);
    this.setButton = ((TextView)findView(R.id.btn_set));
    this.webView.setWebViewClient(new JsBridgeClient(this));
    this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
  }

  @Override
  protected void loadData()
  {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 comes from openOrder, 5 from login and 6 from openCart. Result 3 after an
    // order reloads the page, and result 2 after a login either replays the saved cart post or
    // opens the home URL.
    switch (requestCode)
    {
    case 0:
      switch (resultCode)
      {
      case 3:
        this.webView.reload();
        break;
      default:
        break;
      }
      break;
    case 5:
      switch (resultCode)
      {
      case 2:
        showLoading("");
        HttpRequester.getInstance(this.context).postJsonWithTag(ApiConfig.CART_URL, "cart=" + this.cartData, null, 3, this.cartHandler);
        break;
      default:
        break;
      }
      break;
    case 6:
      switch (resultCode)
      {
      case 2:
      {
        Intent localIntent = new Intent(this.context, Child_Activity.class);
        localIntent.putExtra("http_url", ApiConfig.HOME_URL);
        startActivity(localIntent);
        break;
      }
      default:
        break;
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // homeUrl is read by WebFragmentHandler when a confirm reply of "1" reloads the page.
    this.homeUrl = ApiConfig.HOME_URL;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment5, container, false);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    // The WebView is destroyed before the parent's teardown, so no load may be started on it
    // afterwards.
    this.webView.destroy();
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    // Each resume clears the old page and, when logged in, reloads the home URL with the common
    // headers, so returning from login or another screen shows fresh content.
    this.webView.clearView();
    if (BaseApplication.isLoggedIn)
    {
      this.webView.loadUrl(HttpRequester.toApiUrl(ApiConfig.HOME_URL), HttpRequester.getInstance(this.context).buildCommonParams());
      findView(R.id.loginlt).setVisibility(View.GONE);
      findView(R.id.content).setVisibility(View.VISIBLE);
    }
    else
    {
        findView(R.id.loginlt).setVisibility(View.VISIBLE);
        findView(R.id.content).setVisibility(View.GONE);
    }
    super.onResume();
  }

  /** The page's title button, "label||altLabel||jsCallback"; a page without one sends nothing else. */
  @android.webkit.JavascriptInterface
  public void get(String text)
  {
    // JavaScript interface calls arrive on a background thread, so the text goes through
    // buttonHandler rather than touching views here. The test requires two distinct "||"
    // positions, so "a||b" is dropped.
    if (text != null && text.indexOf("||") != text.lastIndexOf("||"))
      this.buttonHandler.obtainMessage(0, text).sendToTarget();
  }

  @Override
  public void showToast(String text)
  {
    View localView = LayoutInflater.from(this.context).inflate(R.layout.common_toast, null);
    ((HandyTextView)localView.findViewById(R.id.toast_text)).setText(text);
    Toast localToast = new Toast(this.context);
    localToast.setGravity(Gravity.CENTER, 0, 0);
    localToast.setDuration(Toast.LENGTH_SHORT);
    localToast.setView(localView);
    localToast.show();
  }
}
