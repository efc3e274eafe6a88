/*
 * Routes taps on the account head by login state first and then by which view was tapped. Every
 * path starts a screen for a result, and AccountFragment.onActivityResult matches the request
 * code.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.EditAliasActivity;
import com.priverix.tao.activity.LoginActivity;

/** The account tab's alias and avatar: logged in they edit the alias or pick a picture, else they log in. */
class AccountClickListener implements View.OnClickListener {
  final AccountFragment fragment;

  AccountClickListener(AccountFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The login check comes first, so while logged out both the alias and the avatar open login.
    // Any view other than aliasText is treated as the avatar.
    if (!BaseApplication.isLoggedIn)
      this.fragment.startActivityForResult(new Intent(this.fragment.context, LoginActivity.class), AccountFragment.LOGIN);
    else if (v == this.fragment.aliasText)
      this.fragment.startActivityForResult(new Intent(this.fragment.context, EditAliasActivity.class), AccountFragment.EDIT_ALIAS);
    else
      this.fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), AccountFragment.PICK_AVATAR);
  }
}
