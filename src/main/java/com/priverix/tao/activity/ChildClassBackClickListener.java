/*
 * Click listener that closes the ChildClassActivity it holds by calling finish() when its view is
 * tapped.
 */
package com.priverix.tao.activity;

import android.view.View;

class ChildClassBackClickListener implements View.OnClickListener {
    final ChildClassActivity activity;

    ChildClassBackClickListener(ChildClassActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前页面，回到上一界面
        activity.finish();
    }
}
