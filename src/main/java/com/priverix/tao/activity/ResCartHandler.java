/*
 * Runs on the handler's looper with a reply whose arg1 is the request tag and arg2 the HTTP
 * status. The loading dialog is hidden first, so it closes on every outcome, failures included.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart replies of the product page: 1 added to the cart (status 1 reloads the badge), 2 bought
 * now (status 1 opens the cart page to settle); the server's info is shown either way.
 */
class ResCartHandler extends Handler {
    final ResActivity activity;

    ResCartHandler(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // A non-200 status, or a body that did not arrive as a JSONObject, counts as a network
        // failure; the JSON reads below rely on this check.
        if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
            activity.showToast("网络连接失败，请稍后再试");
            return;
        }
        try {
            JSONObject json = (JSONObject) msg.obj;
            activity.showToast(json.getString("info"));
            // Any status other than 1 stops after the toast, so neither the badge nor the cart
            // page changes.
            if (json.getInt("status") != 1)
                return;
            if (msg.arg1 == 1) {
                activity.refreshCartBadge();
            } else if (msg.arg1 == 2) {
                Intent intent = new Intent(activity.context, Child_Activity.class);
                intent.putExtra("http_url", ApiConfig.CART_URL);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            // A missing info or status key ends up here after the dialog is already hidden, so the
            // user sees no message.
            e.printStackTrace();
        }
    }
}
