/*
 * Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth): QQ sign-in is not rebuilt. It
 * answers as the SDK does on a device without the QQ app: there is never a session, and login
 * reports onError (posted to the main looper, as the SDK answers later on the UI thread) with a
 * UiError saying that QQ is not installed. Nothing goes over the network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    static final String QQ_NOT_INSTALLED = "未安装QQ，无法使用QQ登录";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Scope and activity are ignored and nothing is returned, whereas the SDK's login returns an
     * int.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(QQ_NOT_INSTALLED));
            }
        });
    }

    public String getOpenId() {
        // There is no session, so no openid.
        return null;
    }

    public void logout(Context context) {
        // There is no session to clear.
    }
}
