/*
 * Handles the reply to a ChildClassActivity's category request. For tag 1 it first hides the
 * loading dialog. On status 200 with a body, it rebuilds activity.childList from the child array
 * of the first cat entry and binds a new ChildClassAdapter to the list view. A JSON error is only
 * logged, and other statuses do nothing more.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.adapter.ChildClassAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据涵数
 */
class ChildClassDataHandler extends Handler {
    final ChildClassActivity activity;

    ChildClassDataHandler(ChildClassActivity ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message message) {
        // Loading is dismissed for every tag-1 reply, whatever its status, so a failure does not
        // leave the dialog showing.
        switch (message.arg1) {
            case 1:
                activity.dismissLoading();
                switch (message.arg2) {
                    case 200:
                        if (message.obj != null) {
                            // Replaced before parsing; ChildClassItemClickListener reads this list
                            // by position.
                            activity.childList = new ArrayList<>();
                            JSONObject jsonObject = (JSONObject) message.obj;

                            try {
                                /**
                                 * 分类jsonarray
                                 */
                                JSONArray childClassJsonArray = jsonObject.getJSONArray("cat").getJSONObject(0)
                                        .getJSONArray("child");

                                for (int i = 0; i < childClassJsonArray.length(); i++) {
                                    com.priverix.tao.bean.ChildClass childClass = new com.priverix.tao.bean.ChildClass();
                                    childClass.name = childClassJsonArray.getJSONObject(i).getString("cat_name");
                                    // cid is read with getInt, so a non-numeric cid throws and
                                    // stops the loop at that entry.
                                    childClass.cid = childClassJsonArray.getJSONObject(i).getInt("cid");
                                    activity.childList.add(childClass);
                                }
                                // A new adapter is built on each reply rather than refreshing the
                                // old one.
                                activity.adapter = new ChildClassAdapter(activity.context, activity.childList);
                                // 设置ListView 适配器
                                activity.listView.setAdapter(activity.adapter);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }
}
