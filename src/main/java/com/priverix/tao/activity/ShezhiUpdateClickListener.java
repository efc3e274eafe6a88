/*
 * Starts an update check from the settings update row. Each tap that is not a quick repeat makes a
 * new checker and runs checkUpdate once.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.action.UpdateChecker;

class ShezhiUpdateClickListener implements View.OnClickListener {
    /**
     * The settings screen, passed to UpdateChecker as its context.
     */
    final ShezhiActivity activity;

    ShezhiUpdateClickListener(ShezhiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        // A fast repeat tap is ignored, so a burst of taps starts one update check.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // Each accepted tap builds a new checker against UPDATE_URL with this activity as context.
        UpdateChecker checker = new UpdateChecker(ApiConfig.UPDATE_URL, activity, false);
        checker.checkUpdate();
    }
}
