/*
 * Handles a pick from the recommend popup: the chosen string in msg.obj becomes priceFilter and is
 * also shown in recommendText. The keyword page then reloads with the current catName and
 * listType; a null msg.obj changes nothing.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

class HotHandler extends Handler {
    final ResListActivity activity;

    HotHandler(final ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.obj != null) {
            this.activity.recommendPopup.dismiss();
            this.activity.priceFilter = (String) msg.obj;
            this.activity.recommendText.setText(this.activity.priceFilter);
            this.activity.showLoading("加载中...");
            this.activity.loadKeywordPage(this.activity.catName, this.activity.listType);
        }
    }
}
