/*
 * Click listener that makes its id the shop's selected category, shows a loading dialog and
 * reloads, skipping fast double taps; it does the same as ShopCategoryClickListener.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShopFilterClickListener implements View.OnClickListener {
    final ShopActvitiy activity;
    private final String categoryId;

    ShopFilterClickListener(ShopActvitiy ctx, String id) {
        activity = ctx;
        categoryId = id;
    }

    @Override
    public void onClick(View v) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        activity.selectedCategoryId = categoryId;
        activity.showLoading("请稍候");
        activity.reload();
    }
}
