/*
 * Handles the reply to the alias update. It first hides the loading dialog, then acts only when
 * arg1 is 1. If arg2 is 200 and the JSON status is 1, it toasts success, copies the activity's
 * alias into BaseApplication.alias and finishes. Any other status toasts failure, and any other
 * arg2 toasts a network error.
 */
package com.priverix.tao;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class EditAliasHandler extends Handler {
    final EditAliasActivity activity;

    EditAliasHandler(EditAliasActivity activity) {
    super();
    this.activity = activity;
}

@Override
public void handleMessage(Message msg) {
    this.activity.dismissLoading();
    switch (msg.arg1) {
    case 1:
        switch (msg.arg2) {
        case 200:
            if (msg.obj != null) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    int status = json.getInt("status");
                    if (status == 1) {
                        activity.showToast("修改成功");
                        BaseApplication.alias = activity.alias;
                        activity.finish();
                    } else {
                        activity.showToast("修改失败");
                    }
                } catch (JSONException e) {
                    // A body without an int status is only logged; the dialog is already hidden
                    // and the screen stays open.
                    e.printStackTrace();
                }
            }
            break;
        default:
            activity.showToast("网络连接异常，请稍候再试");
            break;
        }
        break;
    default:
        break;
    }
}
}
