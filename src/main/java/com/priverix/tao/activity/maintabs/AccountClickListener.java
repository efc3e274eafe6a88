package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.EditAliasActivity;
import com.priverix.tao.activity.LoginActivity;

/** The account tab's alias and avatar: logged in they edit the alias or pick a picture, else they log in. */
class AccountClickListener implements View.OnClickListener {
  final AccountFragment fragment;

  AccountClickListener(AccountFragment paramAccountFragment)
  {
    this.fragment = paramAccountFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!BaseApplication.isLoggedIn)
      this.fragment.startActivityForResult(new Intent(this.fragment.context, LoginActivity.class), AccountFragment.LOGIN);
    else if (paramView == this.fragment.aliasText)
      this.fragment.startActivityForResult(new Intent(this.fragment.context, EditAliasActivity.class), AccountFragment.EDIT_ALIAS);
    else
      this.fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), AccountFragment.PICK_AVATAR);
  }
}
