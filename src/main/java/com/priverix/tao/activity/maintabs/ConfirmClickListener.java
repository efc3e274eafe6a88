package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

import com.priverix.tao.action.HttpRequester;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final JsBridgeClient parent;
  private final String uri;

  ConfirmClickListener(JsBridgeClient paramJsBridgeClient, String paramString)
  {
    this.parent = paramJsBridgeClient;
    this.uri = paramString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    HttpRequester.getInstance(this.parent.fragment.context).postJson(this.uri, null, 1, this.parent.fragment.cartHandler);
    if (this.parent.fragment.dialog.isShowing())
      this.parent.fragment.dialog.dismiss();
  }
}
