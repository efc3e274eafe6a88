/*
 * Both paths end in ResActivity.onActivityResult under request code 5. A signed-in tap calls it
 * directly with result 2 and null data, so that path must not need the intent; otherwise the login
 * screen's own result arrives there later.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;

/** Add to cart: signed in it runs the login's result-2 path of request 5 at once, else logs in first. */
class ResAddCartClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResAddCartClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLoggedIn) {
            activity.onActivityResult(5, 2, null);
        } else {
            activity.startActivityForResult(new Intent(activity.context, LoginActivity.class), 5);
        }
    }
}
