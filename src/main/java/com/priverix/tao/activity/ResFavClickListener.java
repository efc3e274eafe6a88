/*
 * Sends the product id as aid with tag 3, and the activity's handler receives the reply. When
 * signed out, request code 3 marks the login's result for ResActivity.onActivityResult.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.config.ApiConfig;

/** Toggles the product in the user's favourites (tag 3); signed out, it opens the login first. */
class ResFavClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResFavClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLoggedIn) {
            activity.requestHelper.postJsonWithTag(ApiConfig.FAVORITE_URL, "aid=" + activity.productId, null, 3,
                    activity.handler);
        } else {
            activity.startActivityForResult(new Intent(activity.context, LoginActivity.class), 3);
        }
    }
}
