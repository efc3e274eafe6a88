/*
 * Receives the result of a JPush tag/alias request made for ShezhiActivity; code 0 builds a
 * success message string, and any other code builds a failure message string holding the code,
 * alias and tags.
 */
package com.priverix.tao.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final ShezhiActivity activity;

    AliasCallback(final ShezhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(final int code, final String alias, final Set tags) {
        switch (code) {
            case 0:
                final String successLog = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
                break;
            default:
                final String failureLog = "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags;
                break;
        }
    }
}
