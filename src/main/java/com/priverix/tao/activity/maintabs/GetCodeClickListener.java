/*
 * Starts GetCodeActivity from the host MainActivity's context on a click, without waiting for a
 * result, and drops any tap that ToastUtils.isFastDoubleClick flags as a rapid repeat.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.Zxing.demo.GetCodeActivity;
import com.priverix.tao.action.ToastUtils;

class GetCodeClickListener implements View.OnClickListener {
    final MainActivity host;

    GetCodeClickListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.host.context, GetCodeActivity.class);
            this.host.startActivity(intent);
        }
    }
}
