/*
 * Opens SetpasswordActivity from the settings screen on click, using the activity's context field.
 * Clicks that ToastUtils.isFastDoubleClick flags as fast repeats are dropped.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ShezhiSetPasswordClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiSetPasswordClickListener(final ShezhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) { // 设置密码
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.activity.context, SetpasswordActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
