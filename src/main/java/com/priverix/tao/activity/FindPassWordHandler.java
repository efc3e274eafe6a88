/*
 * Dispatches server replies for the password-recovery steps of FindPassWordActivity. arg1 says
 * which request replied, and arg2 is the reply code, where 200 means a usable reply. On 200 with a
 * payload, the reply's info text is shown. For requests 1 to 3, a status of 1 then moves things
 * on: request 1 advances to the next step, request 2 calls startSmsCountDown, and request 3 stores
 * the phone and finishes the screen. Request 4 only shows info. Any non-200 arg2 shows a
 * network-error text.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class FindPassWordHandler extends Handler {

    final FindPassWordActivity activity;

    FindPassWordHandler(
            FindPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // The progress indicator is hidden first for every message, including an arg1 outside 1 to
        // 4, which does nothing else.
        activity.dismissProgress();
        switch (msg.arg1) {
            case 1:
                switch (msg.arg2) {
                    case 200:
                        // A 200 with a null payload shows no message at all.
                        if (msg.obj != null) {
                            JSONObject obj = (JSONObject) msg.obj;
                            try {
                                String info = obj.getString("info");
                                int status = obj.getInt("status");
                                activity.showMessage(info);
                                if (status == 1) {
                                    activity.goToNextStep();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
            //发送验证码
            case 2:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject obj = (JSONObject) msg.obj;
                            try {
                                String info = obj.getString("info");
                                int status = obj.getInt("status");
                                activity.showMessage(info);
                                // Only status 1 calls startSmsCountDown; any other status just
                                // shows the info.
                                if (status == 1) {
                                    activity.startSmsCountDown();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
            case 3:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject obj = (JSONObject) msg.obj;
                            try {
                                String info = obj.getString("info");
                                int status = obj.getInt("status");
                                activity.showMessage(info);
                                if (status == 1) {
                                    // The phone is stored under the key "usename" in the private
                                    // "user" preferences. commit writes synchronously before the
                                    // activity returns result 1 and finishes.
                                    SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("usename", activity.phone);
                                    editor.commit();
                                    activity.setResult(1);
                                    activity.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
            // Request 4 reads only info; its status is neither read nor acted on.
            case 4:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject obj = (JSONObject) msg.obj;
                            try {
                                String info = obj.getString("info");
                                activity.showMessage(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
        }
    }
}
