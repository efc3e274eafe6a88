/*
 * Turns login replies into app state on LoginActivity. arg1 0 and 1 carry account login results,
 * arg1 2 passes a body to loadLoginInfo, and arg2 holds the reply status. A successful login
 * copies the user name, manager flag, token, alias and avatar into BaseApplication, registers the
 * push alias, saves the session in the "user" preferences and finishes with result 2. arg1 1 may
 * instead open an authorization URL when the reply marks a first login.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.priverix.tao.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs first for every message, so the loading dialog closes on success, on failure
        // and on unknown arg1 alike.
        activity.dismissLoading();
        switch (msg.arg1) {

            // arg1 1 follows the same success path as arg1 0, but only when is_first_login is "0".
            // Any other value opens shouquan_url instead and stores nothing.
            case 1:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    String is_first_login = jsonObject.getString("is_first_login");
                                    if (is_first_login.equals("0")) {

                                        // Globals are written one by one inside the try. If a
                                        // later key such as token is missing, userName and
                                        // isLoggedIn are already set, while the preferences are
                                        // not committed and the screen stays open.
                                        BaseApplication.userName = activity.userName;
                                        activity.userPrefs.setManagerFlag(jsonObject.getInt("is_manager"));
                                        BaseApplication.isLoggedIn = true;
                                        // The alias is the login user name assigned just above,
                                        // and the outcome goes to activity.aliasCallback.
                                        JPushInterface.setAlias(activity.getApplicationContext(), BaseApplication.userName, activity.aliasCallback);
                                        BaseApplication.token = jsonObject.getString("token");
                                        BaseApplication.alias = jsonObject.getString("alias");
                                        BaseApplication.avatar = jsonObject.getString("avatar");
                                        // The session is saved under the preference keys exactly
                                        // as spelled here ("usename", "rember", "auto"), and code
                                        // that reads these preferences must use the same spelling.
                                        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("usename", activity.userName);
                                        editor.putString("alias", BaseApplication.alias);
                                        editor.putString("avatar", BaseApplication.avatar);
                                        editor.putString("token", BaseApplication.token);
                                        // Both check boxes are stored as booleans. For example,
                                        // remember on and auto off saves rember=true and
                                        // auto=false.
                                        if (activity.rememberCheckBox.isChecked()) {
                                            editor.putBoolean("rember", true);
                                        } else {
                                            editor.putBoolean("rember", false);
                                        }
                                        if (activity.autoLoginCheckBox.isChecked()) {
                                            editor.putBoolean("auto", true);
                                        } else {
                                            editor.putBoolean("auto", false);
                                        }
                                        // commit writes synchronously before finish, so the
                                        // session is stored by the time the caller receives result
                                        // 2 with State true.
                                        editor.commit();
                                        Intent intent = new Intent();
                                        intent.putExtra("State", true);
                                        activity.setResult(2, intent);
                                        activity.finish();
                                    } else {
                                        // No session data is stored on this branch; openAuthUrl
                                        // receives the shouquan_url taken from the reply.
                                        String urlStr = jsonObject.getString("shouquan_url");
                                        activity.openAuthUrl(urlStr);
                                    }
                                } else {
                                    // When status is not "1", the server's info text is shown and
                                    // no global state changes.
                                    activity.showMessage(jsonObject.getString("info"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // A 200 reply with a null body falls through here silently, and only the
                        // loading dialog has been closed.
                        break;
                    default:
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }

                break;
            // arg1 2 hands the whole body to loadLoginInfo, and any JSONException it throws is
            // only logged.
            case 2:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            try {
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                activity.loadLoginInfo(jsonObject);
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
            // arg1 0 repeats the arg1 1 success path without the first-login check, so every "1"
            // status logs in directly.
            case 0:

                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    BaseApplication.userName = activity.userName;
                                    activity.userPrefs.setManagerFlag(jsonObject.getInt("is_manager"));
                                    BaseApplication.isLoggedIn = true;
                                    JPushInterface.setAlias(activity.getApplicationContext(), BaseApplication.userName, activity.aliasCallback);
                                    BaseApplication.token = jsonObject.getString("token");
                                    BaseApplication.alias = jsonObject.getString("alias");
                                    BaseApplication.avatar = jsonObject.getString("avatar");
                                    SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("usename", activity.userName);
                                    editor.putString("alias", BaseApplication.alias);
                                    editor.putString("avatar", BaseApplication.avatar);
                                    editor.putString("token", BaseApplication.token);
                                    if (activity.rememberCheckBox.isChecked()) {
                                        editor.putBoolean("rember", true);
                                    } else {
                                        editor.putBoolean("rember", false);
                                    }
                                    if (activity.autoLoginCheckBox.isChecked()) {
                                        editor.putBoolean("auto", true);
                                    } else {
                                        editor.putBoolean("auto", false);
                                    }
                                    editor.commit();
                                    Intent intent = new Intent();
                                    intent.putExtra("State", true);
                                    activity.setResult(2, intent);
                                    activity.finish();
                                } else {
                                    activity.showMessage(jsonObject.getString("info"));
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
            // Unknown arg1 values are also reported with the network-error message.
            default:
                activity.showMessage("网络连接异常，请稍候再试");
                break;
        }
    }

}
