/*
 * Applies the logout reply to ShezhiActivity. hideLoading runs for every message, before arg1 is
 * read. Only arg1 1 is acted on, and within it only arg2 200 with a JSON object is treated as an
 * answer from the server.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.tencent.TencentLogin;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutHandler extends Handler {
    final ShezhiActivity activity;

    LogoutHandler(final ShezhiActivity activity) {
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
                                // status 1 means the logout went through; any other status keeps
                                // the screen open and shows a retry toast. A missing status key
                                // prints the trace and shows nothing.
                                int status = json.getInt("status");
                                if (status == 1) {
                                    // Login state lives in static BaseApplication fields, so it is
                                    // cleared here for the whole app. This happens before the
                                    // JPush alias is reset to an empty string, the Tencent session
                                    // is logged out and the screen finishes.
                                    BaseApplication.isLoggedIn = false;
                                    BaseApplication.userId = "";
                                    JPushInterface.setAlias(this.activity.getApplicationContext(), "", this.activity.aliasCallback);
                                    this.activity.showToast("注销成功");
                                    TencentLogin.getInstance(this.activity.context).logout();
                                    this.activity.finish();
                                } else {
                                    this.activity.showToast("注销失败，请重试");
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        // A non-200 reply only shows a network-error toast; login state stays as
                        // it was.
                        this.activity.showToast("网络连接异常，请稍候再试");
                        break;
                }
                break;
        }
    }
}
