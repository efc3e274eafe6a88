/*
 * Handles the address list reply: the "my_contact" array becomes Orderaddress objects in
 * activity.addresses, shown through a new DeliveryAddressAdapter set on the list view. Only arg1 1
 * with arg2 200 and a non-null JSONObject is used; any other message only hides the loading
 * indicator.
 */
package com.priverix.tao.payment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表请求结果处理
 */
class AddressListHandler extends Handler {
    /**
     * Local activity
     */
    final paymentconfirmation_admin activity;

    /**
     * Constructor
     * 
     * @param activity
     */
    AddressListHandler(paymentconfirmation_admin activity) {
        this.activity = activity;
    }

    /*
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();

        switch (msg.arg1) {
        case 1:
            switch (msg.arg2) {
            case 200:
                if (msg.obj != null) {
                    JSONObject json = (JSONObject) msg.obj;

                    // A fresh list replaces the old one on each reply, so a repeated reply does
                    // not duplicate rows.
                    activity.addresses = new ArrayList<Orderaddress>();

                    try {
                        JSONArray addressJsonArray = json
                                .getJSONArray("my_contact");

                        for (int i = 0; i < addressJsonArray.length(); ++i) {
                            JSONObject addressJsonObject = addressJsonArray
                                    .getJSONObject(i);
                            // Each entry needs all seven string keys. A missing one throws
                            // JSONException, which ends the loop but keeps the earlier entries,
                            // and the adapter is still built. So with three entries and the second
                            // lacking phone_num, one address is shown.
                            Orderaddress address = new Orderaddress(
                            		addressJsonObject.getString("contact_id"),
                                    addressJsonObject.getString("contact_name"),
                                    addressJsonObject.getString("city_id"),
                                    addressJsonObject.getString("area_name"),
                                    addressJsonObject.getString("area_id"),
                                    addressJsonObject.getString("address"),
                                    addressJsonObject
                                            .getString("phone_num"));
                            activity.addresses.add(address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    activity.adapter = new DeliveryAddressAdapter(activity,
                            activity, activity.addresses);
                    activity.addressListView.setAdapter(activity.adapter);
                }
                break;

            default:
                break;
            }
            break;
        }
    }
}
