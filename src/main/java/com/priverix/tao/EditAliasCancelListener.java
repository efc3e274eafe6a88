/*
 * Click listener that finishes the given EditAliasActivity and sends no request.
 */
package com.priverix.tao;

import android.view.View;

class EditAliasCancelListener implements View.OnClickListener {
    final EditAliasActivity activity;
    EditAliasCancelListener(EditAliasActivity editAliasActivity) {
    this.activity = editAliasActivity;
}

@Override
public void onClick(View v) {
    this.activity.finish();
}
}
