/*
 * Handles messages for the purchase requisition screen, using msg.arg1 as the request kind and
 * msg.arg2 as its status code. Kind 1 carries a JSONObject submit response: its tips are shown,
 * and when flag is "1" the screen finishes and MoneyPayment opens for the order. Kind 2 carries a
 * JSONArray of options, which is converted into maps in useCountOptions for PickerCallback to read
 * later by key.
 */
package com.priverix.tao.purchase;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.priverix.tao.payment.MoneyPayment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler{

    final Purchase_requisition activity;
    ResponseHandler(Purchase_requisition activity) {this.activity = activity;}

    @Override

    public void handleMessage(Message msg) {
        // The loading indicator is hidden first for every message, including unknown kinds and
        // failed requests.
        activity.hideLoading();
        JSONObject jsonObject;
        switch (msg.arg1) {
            // 返回发送结果
            case 1:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            jsonObject = (JSONObject) msg.obj;
                            Log.e("q", "jsonObject=" + jsonObject);
                            try {
                                // A status other than 1 is ignored without any message. A missing
                                // key throws JSONException, which is only printed.
                                if (jsonObject.getInt("status") == 1) {
                                    JSONObject content = jsonObject.getJSONObject("content");

                                    String tips = content.getString("tips");
                                    activity.showMessage(tips);
                                    if (content.getString("flag").equals("1")) {
                                        activity.finish();
                                        Intent payIntent = new Intent(activity.context, MoneyPayment.class);
                                        // The extra is "21:order_id:" followed by order_title, so
                                        // an order_title of "A100" gives "21:order_id:A100".
                                        payIntent.putExtra("type", "21:order_id:" + content.getString("order_title"));
                                        activity.startActivity(payIntent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        // Any arg2 other than 200 for kind 1 shows a network error message. Kind 2
                        // has no such branch, so its failures show nothing.
                        activity.showMessage("网络连接异常，请稍候再试");
                        break;
                }
                break;
            case 2:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            try {
                                JSONArray array = (JSONArray) msg.obj;
                                // The list is replaced before parsing starts, so a JSONException
                                // partway through leaves only the options parsed up to that point.
                                activity.useCountOptions = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.getJSONObject(i);

                                    HashMap<String, String> option = new HashMap<>();

                                    // name becomes the display text under "value" and id becomes
                                    // the code under "zhi", matching what PickerCallback reads.
                                    option.put("value", jsonObject.getString("name"));
                                    option.put("zhi", jsonObject.getString("id"));
                                    activity.useCountOptions.add(option);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
                break;
        }
    }
}
