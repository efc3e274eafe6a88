/*
 * Click listener that opens SetPayPassword from ShezhiActivity, skipping taps that
 * ToastUtils.isFastDoubleClick flags.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShezhiPayPasswordClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiPayPasswordClickListener(ShezhiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        // Keeps a quick double tap from opening the screen twice.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // 设置支付密码
        Intent intent = new Intent(activity.context, SetPayPassword.class);
        activity.startActivity(intent);
    }
}
