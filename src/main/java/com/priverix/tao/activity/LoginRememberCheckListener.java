/*
 * Ties the remember box to the box this listener watches. Checking the watched box forces remember
 * on and locks it. Unchecking only unlocks remember and leaves it checked.
 */
package com.priverix.tao.activity;

import android.widget.CompoundButton;

class LoginRememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginRememberCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.rememberCheckBox.setChecked(true);
            activity.rememberCheckBox.setClickable(false);
        } else {
            activity.rememberCheckBox.setClickable(true);
        }
    }

}
