/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package com.priverix.tao.activity.maintabs;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final AccountFragment owner;
  private final Dialog dialog;

  DismissClickListener(AccountFragment owner, Dialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
