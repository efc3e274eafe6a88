/*
 * Applies server replies to the SetPayPassword screen. hideLoading always runs first. msg.arg1 1
 * can close the screen and arg1 2 only shows the info text. In both, arg2 200 with a JSON object
 * counts as an answer, and any other arg2 value shows a network-error toast.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SetPayPasswordHandler extends Handler {
    final SetPayPassword activity;

    SetPayPasswordHandler(final SetPayPassword activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.activity.hideLoading();

        JSONObject json;
        switch (msg.arg1) {
            case 1:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            json = (JSONObject) msg.obj;

                            try {
                                // Both keys are read before the status branch, so a missing one
                                // prints the trace and shows nothing.
                                int status = json.getInt("status");
                                String info = json.getString("info");
                                // status 1 shows info and then finishes; any other status only
                                // shows info. No stored preferences change here.
                                if (status == 1) {
                                    this.activity.showToast(info);
                                    this.activity.finish();
                                } else {
                                    this.activity.showToast(info);
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        this.activity.showToast("网络连接异常，请稍候再试");
                        break;
                }
                break;
            case 2:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            json = (JSONObject) msg.obj;

                            try {
                                // The info text is shown as is, with no status check.
                                String info = json.getString("info");
                                this.activity.showToast(info);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        this.activity.showToast("网络连接异常，请稍候再试");
                        break;
                }
                break;
        }
    }
}
