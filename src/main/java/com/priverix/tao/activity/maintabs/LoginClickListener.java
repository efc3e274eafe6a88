package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.activity.LoginActivity;

class LoginClickListener
  implements View.OnClickListener
{
  final WebFragment fragment;

  LoginClickListener(WebFragment paramWebFragment)
  {
    this.fragment = paramWebFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!ToastUtils.isFastDoubleClick())
    {
      this.fragment.startActivity(new Intent(this.fragment.context, LoginActivity.class));
    }
  }
}
