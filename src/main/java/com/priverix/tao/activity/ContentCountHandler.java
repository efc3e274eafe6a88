/*
 * Updates ResListActivity's badge from a reply whose "content" field holds an int count. A null
 * msg.obj is ignored, and a missing or non-numeric field prints the stack trace and leaves the
 * badge unchanged.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ContentCountHandler extends Handler {
    final ResListActivity activity;

    ContentCountHandler(final ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            if (msg.obj != null) {
                JSONObject json = (JSONObject) msg.obj;
                int count = json.getInt("content");
                this.activity.setBadge(count);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
