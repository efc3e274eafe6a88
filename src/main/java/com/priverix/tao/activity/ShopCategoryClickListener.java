/*
 * Click listener for one shop category: it makes that id the activity's selected category, shows a
 * loading dialog and reloads, skipping fast double taps.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShopCategoryClickListener implements View.OnClickListener {
    final ShopActvitiy activity;
    private final String categoryId;

    ShopCategoryClickListener(ShopActvitiy ctx, String categoryId) {
        activity = ctx;
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(View v) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // Same steps as ShopFilterClickListener.
        activity.selectedCategoryId = categoryId;
        activity.showLoading("请稍候");
        activity.reload();
    }
}
