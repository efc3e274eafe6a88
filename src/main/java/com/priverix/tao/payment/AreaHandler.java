/*
 * Turns the region tree reply into the first list the area screen shows. On a good reply it resets
 * the screen to level 0 and swaps in a fresh AreaAdapter. list flattens a JSON array into the row
 * list used by both this handler and the tap listener.
 */
package com.priverix.tao.payment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The region tree's reply (tag 1): content [{id, name, child:[...]}], three levels. Its top level
 * becomes areaList, shown first.
 */
class AreaHandler extends Handler {
    final Paymentconfirmation_areaselection activity;

    AreaHandler(Paymentconfirmation_areaselection activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        if (msg.arg1 != 1)
            return;
        if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
            activity.showToast("网络连接失败，请稍后再试");
            return;
        }
        JSONArray content = ((JSONObject) msg.obj).optJSONArray("content");
        // A reply without content shows the server's info and leaves the current list unchanged.
        if (content == null) {
            activity.showToast(((JSONObject) msg.obj).optString("info"));
            return;
        }
        activity.areaList = list(content);
        activity.selectionLevel = 0;
        activity.listAdapter = new AreaAdapter(activity, activity.areaList);
        activity.addressList.setAdapter(activity.listAdapter);
    }

    static ArrayList list(JSONArray array) {
        ArrayList rows = new ArrayList();
        // A null array gives an empty list, so a region without a child key has no children.
        // Entries that are not objects become null rows.
        for (int i = 0; array != null && i < array.length(); i++)
            rows.add(array.optJSONObject(i));
        return rows;
    }
}
