/*
 * Opens a profile banner's link in a Child_Activity when the banner is tapped. MainTabInfoHandler
 * builds one of these for each banner JSON object it receives.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener
  implements View.OnClickListener
{
  final MainTabInfoHandler parent;
  private final JSONObject cachedBannerData;

  BannerClickListener(MainTabInfoHandler parent, JSONObject cachedBannerData)
  {
    this.parent = parent;
    this.cachedBannerData = cachedBannerData;
  }

  @Override
  public void onClick(View v)
  {
    // Rapid repeat taps are dropped, so one tap opens one page. If the banner object has no
    // "link", the exception is printed and nothing opens.
    if (!ToastUtils.isFastDoubleClick())
    {
      try
      {
        Intent localIntent = new Intent(this.parent.owner.context, Child_Activity.class);
        localIntent.putExtra("http_url", this.cachedBannerData.getString("link"));
        this.parent.owner.startActivity(localIntent);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
