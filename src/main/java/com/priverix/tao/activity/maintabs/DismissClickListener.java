package com.priverix.tao.activity.maintabs;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final AccountFragment owner;
  private final Dialog dialog;

  DismissClickListener(AccountFragment paramAccountFragment, Dialog paramDialog)
  {
    this.owner = paramAccountFragment;
    this.dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
