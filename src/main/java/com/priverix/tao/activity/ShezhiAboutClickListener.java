/*
 * Click listener that opens the AboutUs screen from ShezhiActivity, skipping taps that
 * ToastUtils.isFastDoubleClick flags.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShezhiAboutClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiAboutClickListener(ShezhiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        // Keeps a quick double tap from opening the screen twice.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // 关于我们
        Intent intent = new Intent(activity.context, AboutUs.class);
        activity.startActivity(intent);
    }
}
