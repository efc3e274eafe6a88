/*
 * Handles the add-to-cart reply for ShopActvitiy. For tag 1 with status 200 and a body, it toasts
 * the server's info text and refreshes the cart when status is 1. Any other status shows a
 * network-failure toast. The loading dialog is dismissed first for every message.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ShopResultHandler extends Handler {
    final ShopActvitiy activity;

    ShopResultHandler(ShopActvitiy ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message message) {
        // Dismissed for every tag, so the dialog opened by ShopCartCallback always closes.
        activity.dismissLoading();

        switch (message.arg1) {
            case 1:
                switch (message.arg2) {
                    case 200:
                        // A 200 reply with no body shows no toast at all.
                        if (message.obj != null) {

                            JSONObject jsonObject = (JSONObject) message.obj;

                            try {
                                // info is toasted whatever status is, so failures show the
                                // server's message; a reply without info skips both the toast and
                                // the refresh.
                                String info = jsonObject.getString("info");
                                activity.showToast(info);
                                if (jsonObject.getInt("status") == 1) {
                                    activity.refreshCart();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        break;

                    default:
                        // Shown for any status other than 200.
                        activity.showToast("网络连接失败，请稍后再试");

                        break;
                }
                break;

            default:
                break;
        }
    }

}
