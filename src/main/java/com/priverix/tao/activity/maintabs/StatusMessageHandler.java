package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.action.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StatusMessageHandler extends Handler
{
  final AccountFragment fragment;

  StatusMessageHandler(AccountFragment paramAccountFragment)
  {
    this.fragment = paramAccountFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 1:
      switch (paramMessage.arg2)
      {
      case 200:
        if (paramMessage.obj != null && paramMessage.obj != null)
        {
          JSONObject localJSONObject = (JSONObject)paramMessage.obj;
          try
          {
            String str2 = localJSONObject.getString("info");
            int i = localJSONObject.getInt("status");
            this.fragment.showToast(str2);
            if (i == 1)
              this.fragment.avatarView.setImageBitmap(BitmapUtil.loadScaledBitmap(this.fragment.qrImagePath, 100, 100));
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
