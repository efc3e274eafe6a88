package com.priverix.tao.activity.maintabs;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final MainTabFragment owner;
  private final Dialog dialog;

  DismissClickListener(MainTabFragment paramMainTabFragment, Dialog paramDialog)
  {
    this.owner = paramMainTabFragment;
    this.dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
