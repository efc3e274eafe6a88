/*
 * Handles add-to-cart replies for RecommendFragment. It hides the loading dialog, then toasts the
 * server's info text from the JSON body. When status is 1, it first asks MainActivity to refresh
 * the cart.
 */
package com.priverix.tao;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.activity.maintabs.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseHandler extends Handler {
    final RecommendFragment fragment;

    RecommendResponseHandler(RecommendFragment fragment) {
    super();
    this.fragment = fragment;
}

@Override
public void handleMessage(Message msg) {
    fragment.dismissLoading();
    // Only arg1 1 (or 3, the retry after login) with arg2 200 and a non-null body is acted on.
    switch (msg.arg1) {
    case 1:
    case 3:
        switch (msg.arg2) {
        case 200:
            if (msg.obj != null) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    int status = json.getInt("status");
                    // Read before the status check, so a body without info is only logged and
                    // shows no toast, even when status is 1.
                    String info = json.getString("info");
                    // The host activity must be a MainActivity, or the cast in this branch fails.
                    if (status == 1) {
                        ((MainActivity) fragment.getActivity()).refreshCart();
                        fragment.showToast(info);
                    }else{
                        fragment.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
        break;
    }
}
}
