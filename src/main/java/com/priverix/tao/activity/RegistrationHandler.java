/*
 * Routes registration-flow replies on RegistrationActivity by arg1, with arg2 as the reply status.
 * Each 200 reply with a body shows the server's info text. A status of 1 then advances the flow:
 * arg1 1 opens login, arg1 2 shows the password step, arg1 3 saves the user name and finishes with
 * result 1, and arg1 4 only shows the text. Non-200 replies show a network-error message, and
 * unknown arg1 values are ignored.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationHandler extends Handler {
    final RegistrationActivity activity;

    RegistrationHandler(final RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // This runs before the switch, so the loading dialog closes for every reply, including
        // ignored ones.
        activity.dismissLoading();
        switch (msg.arg1) {
            case 1:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                // info is read before status, and the message is shown only after
                                // both parse. For example, a body with info but no status throws
                                // on getInt, and the user sees nothing.
                                String info = jsonObject.getString("info");
                                int status = jsonObject.getInt("status");
                                activity.showMessage(info);
                                // Any status other than 1 leaves the user on the current step with
                                // only the server message.
                                if (status == 1) {
                                    activity.openLogin();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A 200 reply with a null body only closes the loading dialog.
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
            case 2:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                String info = jsonObject.getString("info");
                                int status = jsonObject.getInt("status");
                                activity.showMessage(info);
                                if (status == 1) {
                                    // arg1 2: on success, the code is verified and the
                                    // password step shows.
                                    activity.showPasswordStep();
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
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                String info = jsonObject.getString("info");
                                int status = jsonObject.getInt("status");
                                activity.showMessage(info);
                                if (status == 1) {
                                    // The registered name is stored under "usename" in the "user"
                                    // preferences, the same key the login flow writes, before
                                    // result 1 is returned.
                                    SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("usename", activity.userName);
                                    // commit is synchronous, so the name is saved before finish
                                    // runs.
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
            case 4:

                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                // arg1 4 never reads status, so whatever info the server sends is
                                // shown and the step does not change.
                                String info = jsonObject.getString("info");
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
            default:
                break;
        }
    }

}
