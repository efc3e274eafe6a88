/*
 * Request code 4 routes both cases into ResActivity.onActivityResult: a signed-in tap calls it at
 * once with result 2 and no data, while a signed-out tap waits for the login screen's result.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;

/** Buy now: signed in it runs the login's result-2 path of request 4 at once, else logs in first. */
class ResBuyClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResBuyClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLoggedIn) {
            activity.onActivityResult(4, 2, null);
        } else {
            activity.startActivityForResult(new Intent(activity.context, LoginActivity.class), 4);
        }
    }
}
