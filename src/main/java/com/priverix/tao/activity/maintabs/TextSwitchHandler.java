package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TextSwitchHandler extends Handler
{
  final WebFragment fragment;

  TextSwitchHandler(WebFragment login)
  {
    this.fragment = login;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // message text has the form "label||alternateLabel||script"
    String str1 = (String)paramMessage.obj;
    String str2 = str1.substring(0, str1.indexOf("||"));
    String str3 = str1.substring(2 + str1.indexOf("||"), str1.lastIndexOf("||"));
    String str4 = str1.substring(2 + str1.lastIndexOf("||"));
    this.fragment.setButton.setText(str2);
    this.fragment.setButton.setVisibility(View.VISIBLE);
    this.fragment.setButton.setOnClickListener(new ToggleJsClickListener(this, str2, str3, str4));
  }
}
