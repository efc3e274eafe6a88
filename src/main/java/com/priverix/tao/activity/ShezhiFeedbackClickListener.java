/*
 * Click listener that opens the Feedback screen from ShezhiActivity, skipping taps that
 * ToastUtils.isFastDoubleClick flags.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShezhiFeedbackClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiFeedbackClickListener(ShezhiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        // Keeps a quick double tap from opening the screen twice.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // 意见反馈
        Intent i = new Intent(activity.context, Feedback.class);
        activity.startActivity(i);
    }
}
