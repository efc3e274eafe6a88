/*
 * Click listener that calls ShopActvitiy.openCart on every tap, with no double-click guard.
 */
package com.priverix.tao.activity;

import android.view.View;

class ShopActionClickListener implements View.OnClickListener {
    final ShopActvitiy activity;

    ShopActionClickListener(ShopActvitiy ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        activity.openCart();
    }
}
