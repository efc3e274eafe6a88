/*
 * Handles the reply to a review submission. It dismisses the loading dialog first. On status 200
 * it reads info and status from the JSON, closing WriteReviews when status is 1 and showing info
 * as a toast otherwise. A null body or any other status only closes the dialog.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewSubmitHandler extends Handler {
    final WriteReviews activity;

    ReviewSubmitHandler(WriteReviews ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Dismissed before any check, so every reply, failures included, removes the dialog.
            activity.loadingDialog.dismiss();
            if (message.obj != null) {
                switch (message.arg2) {
                    case 200:
                        JSONObject jsonObject = (JSONObject) message.obj;

                        // Read before status, so a reply missing info throws and the screen is not
                        // closed even when status is 1.
                        String info = jsonObject.getString("info");

                        if (jsonObject.getInt("status") == 1) {
                            // 提交成功
                            activity.finish();
                        } else {
                            // 提交失败
                            activity.showToast(info);
                        }
                        break;

                    default:
                        break;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
