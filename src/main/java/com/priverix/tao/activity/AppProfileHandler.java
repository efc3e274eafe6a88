/*
 * Handles the reply to an add (arg1 0) or cancel (arg1 1) request for an app on the APPProfile
 * screen, with arg2 carrying the reply status. A 200 status sets result code 1 and finishes the
 * screen. Any other status shows a failure message. Whatever arrives, the submit button's label is
 * then reset from profile.mode and the button is made clickable again.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AppProfileHandler extends Handler {
    final APPProfile profile;

    AppProfileHandler(APPProfile activity) {
        this.profile = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                switch (msg.arg2) {
                    case 200:
                        Intent intent = new Intent();
                        profile.setResult(1, intent);
                        profile.finish();
                        break;
                    default:
                        profile.showMessage("添加失败");
                        break;
                }
                break;
            case 1:
                switch (msg.arg2) {
                    case 200:
                        Intent intent = new Intent();
                        profile.setResult(1, intent);
                        profile.finish();
                        break;
                    default:
                        profile.showMessage("取消失败");
                        break;
                }
            default:
                break;
        }

        // This runs after the switch for every message, including unknown arg1 values, so the
        // button is re-enabled in every case.
        if (profile.mode == 1) {
            profile.submitButton.setText("取消应用");
        } else {
            profile.submitButton.setText("添加应用");
        }
        profile.submitButton.setClickable(true);
    }

}
