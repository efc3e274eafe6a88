/*
 * Sends the add or cancel request for one app, with the current mode as both the choice and the
 * request tag.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

import org.json.JSONObject;

/**
 * Adds the app to the home page (mode 0) or takes it off (mode 1); AppProfileHandler takes the reply.
 */
class AppProfileSubmitListener implements View.OnClickListener {
    final APPProfile activity;
    private final JSONObject app;

    AppProfileSubmitListener(APPProfile activity, JSONObject app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Disabled before sending, so repeated taps cannot post more requests while one is
        // pending.
        activity.submitButton.setClickable(false);
        // Example: mode 1 and app_id 7 give the body "type=cancel&app_id=7"; any mode other than 1
        // sends "add".
        HttpRequester.getInstance(activity).postJsonWithTag(ApiConfig.APP_PROFILE_URL,
                "type=" + (activity.mode == 1 ? "cancel" : "add") + "&app_id=" + app.optString("app_id"), null,
                activity.mode, new AppProfileHandler(activity));
    }
}
