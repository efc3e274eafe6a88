package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final JsBridgeClient parent;

  CancelClickListener(JsBridgeClient paramJsBridgeClient)
  {
    this.parent = paramJsBridgeClient;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.parent.fragment.dialog.isShowing())
      this.parent.fragment.dialog.dismiss();
  }
}
