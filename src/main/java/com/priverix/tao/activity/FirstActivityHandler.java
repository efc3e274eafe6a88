/*
 * Handles the startup reply (arg1 1) on FirstActivity. A 200 reply with a JSON body stores its
 * three server addresses in the activity's preferences. Then, whatever the status, the activity
 * finishes and opens Big_Gallery. Other arg1 values are ignored.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class FirstActivityHandler extends Handler {
    final FirstActivity activity;

    FirstActivityHandler(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                // commit comes after all three puts, so a missing key throws
                                // before it. In that case none of the three values are saved, and
                                // the earlier stored values stay.
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.putString("app_ip", jsonObject.getString("app_ip"));
                                editor.putString("res_ip", jsonObject.getString("res_ip"));
                                editor.putString("ups_ip", jsonObject.getString("ups_ip"));
                                editor.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // This is reached for failed or empty replies too, so the app moves on with
                // whatever addresses were stored before.
                activity.finish();
                activity.startActivity(new Intent(activity, Big_Gallery.class));
                break;
            default:
                break;
        }
    }

}
