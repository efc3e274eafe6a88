/*
 * Passes shopId, which the detail reply sets, to ShopActvitiy as the int extra shop_id.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

/** Opens the product's shop (its id kept in shopId). */
class ResShopClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResShopClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ShopActvitiy.class);
        intent.putExtra("shop_id", activity.shopId);
        activity.startActivity(intent);
    }
}
