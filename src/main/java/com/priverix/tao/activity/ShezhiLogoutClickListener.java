/*
 * Click listener that shows a loading dialog and posts an empty body to the logout URL;
 * ShezhiActivity's logoutHandler receives the reply.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;

class ShezhiLogoutClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiLogoutClickListener(ShezhiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View arg0) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        activity.showLoading("正在注销");
        // A new HttpRequester is built per tap, unlike the getInstance calls in the other
        // listeners here.
        HttpRequester httpRequester = new HttpRequester(activity.context);
        httpRequester.postJsonWithTag(ApiConfig.LOGOUT_URL, "", null, 1, activity.logoutHandler);
    }
}
