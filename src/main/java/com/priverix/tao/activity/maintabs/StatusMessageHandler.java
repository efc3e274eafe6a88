/*
 * Handles AccountFragment's request 1 reply: it shows the server's info text and, on success,
 * redraws the avatar from the file at avatarPath. Other arg1 values are ignored.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.action.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StatusMessageHandler extends Handler
{
  final AccountFragment fragment;

  StatusMessageHandler(AccountFragment fragment)
  {
    this.fragment = fragment;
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
        if (msg.obj != null)
        {
          JSONObject localJSONObject = (JSONObject)msg.obj;
          try
          {
            String info = localJSONObject.getString("info");
            int status = localJSONObject.getInt("status");
            this.fragment.showToast(info);
            // Only status 1 refreshes the avatar, decoded at 100 by 100 through BitmapUtil; the
            // info toast appears for every status.
            if (status == 1)
              this.fragment.avatarView.setImageBitmap(BitmapUtil.loadScaledBitmap(this.fragment.avatarPath, 100, 100));
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        return;
      default:
        this.fragment.showToast("");
        return;
      }
    default:
      break;
    }
  }
}
