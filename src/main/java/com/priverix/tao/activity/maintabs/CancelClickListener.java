/*
 * Negative-button action for the dialog that JsBridgeClient.showAlert opens; it closes the
 * WebFragment dialog without sending any request.
 */
package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final JsBridgeClient parent;

  CancelClickListener(JsBridgeClient parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.parent.fragment.dialog.isShowing())
      this.parent.fragment.dialog.dismiss();
  }
}
