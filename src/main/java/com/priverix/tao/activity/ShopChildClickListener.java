/*
 * Click listener that opens Child_Activity on the shop URL for a logged-in user, and otherwise
 * launches LoginActivity for a result; it has no double-click guard.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;

class ShopChildClickListener implements View.OnClickListener {
    final ShopActvitiy activity;

    ShopChildClickListener(ShopActvitiy ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        // Reads the static BaseApplication.isLoggedIn flag at tap time, so a login made since the
        // shop loaded is seen here.
        if (BaseApplication.isLoggedIn) {
            Intent intent = new Intent(activity.context, Child_Activity.class);
            // 传递网址
            intent.putExtra("http_url", ApiConfig.SHOP_URL);
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(activity.context, LoginActivity.class);
            // Request code 5, the same one ShopCartCallback uses for its login launch.
            activity.startActivityForResult(intent, 5);
        }
    }
}
