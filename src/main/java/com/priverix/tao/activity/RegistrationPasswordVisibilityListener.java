/*
 * Shows the password field while the watched box is checked. Unchecking hides the field with GONE,
 * so it takes no layout space, and calls clearComposingText on it.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.widget.CompoundButton;

class RegistrationPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegistrationActivity activity;

    RegistrationPasswordVisibilityListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordEdit.setVisibility(View.VISIBLE);
        } else {
            activity.passwordEdit.setVisibility(View.GONE);
            activity.passwordEdit.clearComposingText();
        }
    }

}
