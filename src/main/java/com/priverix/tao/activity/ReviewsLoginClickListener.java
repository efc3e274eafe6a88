/*
 * Calls Reviews.login on a click, skipping any click that ToastUtils.isFastDoubleClick reports as
 * a fast repeat.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ReviewsLoginClickListener implements View.OnClickListener {
    final Reviews reviews;

    ReviewsLoginClickListener(final Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onClick(final View view) {
        if (!ToastUtils.isFastDoubleClick()) {
            this.reviews.login();
        }
    }
}
