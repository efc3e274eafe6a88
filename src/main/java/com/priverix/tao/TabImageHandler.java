/*
 * Reads tab icon URLs from a JSON reply. content.click_before gives the normal icons and
 * content.click_after the selected ones, each as its picurl strings in array order. It stores both
 * lists on the activity and redraws the icons for the current tab. A missing key or wrong type
 * only logs a stack trace.
 */
package com.priverix.tao;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TabImageHandler extends Handler {
    final BaseTabAcivity activity;

    TabImageHandler(BaseTabAcivity baseTabAcivity) {
    super();
    this.activity = baseTabAcivity;
}

@Override
public void handleMessage(Message msg) {
    try {
        if (msg.obj != null) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            JSONObject content = jsonObject
                    .getJSONObject("content");
            JSONArray beforeArray = content
                    .getJSONArray("click_before");
            ArrayList before = new ArrayList();
            for (int i = 0; i < beforeArray.length(); i++) {
                JSONObject icon = beforeArray
                        .getJSONObject(i);
                before.add(icon.getString("picurl"));
            }
            JSONArray afterArray = content
                    .getJSONArray("click_after");
            ArrayList after = new ArrayList();

            for (int i = 0; i < afterArray.length(); i++) {
                JSONObject icon = afterArray
                        .getJSONObject(i);
                after.add(icon.getString("picurl"));
            }
            // Both lists are assigned only after both arrays parse, so a failure leaves the
            // activity's previous lists in place together.
            this.activity.selectedIconUrls = after;
            this.activity.normalIconUrls = before;
            this.activity.updateTabIcons(BaseTabAcivity.currentTab);
        }
    } catch (JSONException e1) {
        e1.printStackTrace();
    }
}
}
