/*
 * Applies a page-fetch reply to AppPageActivity on the thread that owns this handler. msg.arg1 1
 * marks the reply, msg.arg2 is compared with 200, and msg.obj holds the parsed JSON. Both loading
 * indicators are closed before arg2 is checked, so they close whether or not the reply succeeded.
 * Any other arg1 value is ignored.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.priverix.tao.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppPageHandler extends Handler {
    final AppPageActivity activity;

    AppPageHandler(final AppPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.arg1) {
            case 1:
                this.activity.loadingDialog.dismiss();
                this.activity.hideLoading();

                switch (msg.arg2) {
                    case 200:
                        // A 200 reply with no JSON object changes nothing once the loaders are
                        // closed. A missing "title" key throws before anything is shown, and a
                        // missing "content" key throws after the title is set; either way only the
                        // stack trace is printed.
                        if (msg.obj != null) {
                            JSONObject json = (JSONObject) msg.obj;
                            try {
                                TextView title = (TextView) this.activity.findViewById(R.id.title);
                                title.setText(json.getString("title"));
                                JSONArray content = json.getJSONArray("content");
                                AppPageActivity.renderContent(this.activity, content);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        this.activity.showToast("当前无网络连接");
                        break;
                }
                break;
        }
    }
}
