/*
 * Click listener that flips the shop's filter panel between VISIBLE and GONE; an INVISIBLE panel
 * counts as hidden and becomes VISIBLE.
 */
package com.priverix.tao.activity;

import android.view.View;

class ShopToggleClickListener implements View.OnClickListener {
    final ShopActvitiy activity;

    ShopToggleClickListener(ShopActvitiy ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        // ShopDataHandler also sets the panel to GONE on each full load.
        if (activity.filterPanel.getVisibility() == View.VISIBLE) {
            activity.filterPanel.setVisibility(View.GONE);
        } else {
            activity.filterPanel.setVisibility(View.VISIBLE);
        }
    }
}
