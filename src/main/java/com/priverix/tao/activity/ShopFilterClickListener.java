package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShopFilterClickListener implements View.OnClickListener {
    final ShopActvitiy activity;
    private final String text;

    ShopFilterClickListener(ShopActvitiy ctx, String str) {
        activity = ctx;
        text = str;
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is ignored, so a burst of taps causes a single reload.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // Writes the same field as a category tap, so the last tap of either kind wins.
        activity.selectedCategoryId = text;
        activity.showLoading("请稍候");
        activity.reload();
    }
}
