/*
 * Applies replies to WebFragment's network calls. It closes the loading indicator first for every
 * message, whatever its arg1 or status; arg1 names the request, and only status 200 is acted on.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;

import com.priverix.tao.action.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

class WebFragmentHandler extends Handler
{
  final WebFragment fragment;

  WebFragmentHandler(WebFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.fragment.dismissLoading();
    switch (msg.arg1)
    {
    case 1:
      switch (msg.arg2)
      {
      case 200:
        // Case 1 answers ConfirmClickListener's post. A body of "1" reloads homeUrl with the
        // common headers and resets the narrow-column layout; any other body leaves the page as it
        // is.
        if (((String)msg.obj).equals("1"))
        {
          this.fragment.webView.loadUrl(HttpRequester.toApiUrl(this.fragment.homeUrl), HttpRequester.getInstance(this.fragment.context).buildCommonParams());
          this.fragment.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        break;
      default:
        break;
      }
      break;
    case 2:
      switch (msg.arg2)
      {
      case 200:
        this.fragment.showToast("");
        break;
      default:
        break;
      }
      break;
    case 3:
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          JSONObject localJSONObject = (JSONObject)msg.obj;
          try
          {
            int status = localJSONObject.getInt("status");
            String info = localJSONObject.getString("info");
            // Case 3 answers the cart post from login or onActivityResult; status 1 refreshes
            // MainActivity's user info, and the info text is shown for any status.
            if (status == 1)
              ((MainActivity)this.fragment.getActivity()).refreshUserInfo();
            this.fragment.showToast(info);
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
  }
}
