/*
 * Login button on WebFragment's logged-out panel: it opens LoginActivity and ignores rapid repeat
 * taps.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.activity.LoginActivity;

class LoginClickListener
  implements View.OnClickListener
{
  final WebFragment fragment;

  LoginClickListener(WebFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    if (!ToastUtils.isFastDoubleClick())
    {
      // The activity is started without a request code, so no onActivityResult case runs; onResume
      // checks isLoggedIn again when the fragment returns.
      this.fragment.startActivity(new Intent(this.fragment.context, LoginActivity.class));
    }
  }
}
