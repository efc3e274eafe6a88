/*
 * Applies server replies to SetpasswordActivity. msg.arg1 1 can finish the screen, and arg1 2 only
 * shows the server's info text. hideLoading runs first for every message. arg2 200 with a JSON
 * object counts as an answer; any other arg2 value shows a network-error toast.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordHandler extends Handler {
    final SetpasswordActivity activity;

    SetPasswordHandler(final SetpasswordActivity activity) {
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
                            // status and info are both read before the branch, so if either is
                            // missing the trace is printed and no toast appears.
                            try {
                                int status = json.getInt("status");
                                String info = json.getString("info");
                                // With status 1, the saved "rember" and "auto" flags in the "user"
                                // preferences are switched off before the info toast and finish.
                                // Any other status shows info and keeps the screen open.
                                if (status == 1) {

                                    SharedPreferences sp = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("rember", false);
                                    editor.putBoolean("auto", false);
                                    // commit writes synchronously, so the flags are stored before
                                    // the activity finishes.
                                    editor.commit();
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
                                // No status is checked here, so success and failure both end in a
                                // toast of the info text.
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
