/*
 * Applies replies to MainActivity's requests: arg1 says which request answered and arg2 carries
 * its status. Only status 200 with a non-null JSON body is acted on; other codes are ignored, and
 * a malformed body is printed and skipped.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityHandler extends Handler
{
  final MainActivity activity;

  MainActivityHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.arg1)
    {
    case 1:
      switch (msg.arg2)
      {
      case 200:
        try
        {
          // Reply 1's "content" is an integer, shown as MainActivity's badge count.
          if (msg.obj != null)
            this.activity.setBadge(((JSONObject)msg.obj).getInt("content"));
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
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
        try
        {
          if (msg.obj != null)
          {
            JSONObject localJSONObject = ((JSONObject)msg.obj).getJSONObject("content");
            // A missing is_manager skips both UserPrefs writes, while a missing is_guazhang leaves
            // is_manager already stored.
            UserPrefs.getInstance(this.activity.context).setManagerFlag(localJSONObject.getInt("is_manager"));
            UserPrefs.getInstance(this.activity.context).setGuazhangFlag(localJSONObject.getInt("is_guazhang"));
          }
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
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
