/*
 * Reloads the NotReviews list when its placeholder is tapped, skipping taps that
 * ToastUtils.isFastDoubleClick reports as rapid repeats.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class NotReviewsRetryListener implements View.OnClickListener {
    final NotReviews activity;

    NotReviewsRetryListener(NotReviews activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils.isFastDoubleClick()) {
            activity.loadData();
        }
    }

}
