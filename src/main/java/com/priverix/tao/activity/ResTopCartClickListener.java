/*
 * Both cases end in ResActivity.onActivityResult under request code 6. Signed in, it is called
 * directly with result 2 and null data; signed out, the login screen's result arrives there
 * instead.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;

/** The top cart button: signed in it opens the cart page (request 6's result-2 path), else logs in first. */
class ResTopCartClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResTopCartClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLoggedIn) {
            activity.onActivityResult(6, 2, null);
        } else {
            activity.startActivityForResult(new Intent(activity.context, LoginActivity.class), 6);
        }
    }
}
