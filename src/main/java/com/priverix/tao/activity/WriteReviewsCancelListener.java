/*
 * Cancel button listener that closes WriteReviews with finish() without sending anything.
 */
package com.priverix.tao.activity;

import android.view.View;

/**
 * 取消按钮
 */
class WriteReviewsCancelListener implements View.OnClickListener {
    final WriteReviews activity;

    WriteReviewsCancelListener(WriteReviews ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
