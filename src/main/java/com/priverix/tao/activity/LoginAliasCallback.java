/*
 * Receives the outcome of the JPush alias that LoginHandler sets after a login; gotResult ignores
 * it.
 */
package com.priverix.tao.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LoginAliasCallback implements TagAliasCallback {
    final LoginActivity activity;

    LoginAliasCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set tags) {
    }
}
