/*
 * Handles a pick from the category popup: a non-null label in msg.obj fills cityText, msg.arg1
 * becomes catId, and the page reloads.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {
    final ResListActivity activity;

    CategoryHandler(final ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.obj != null) {
            this.activity.cityPopup.dismiss();
            this.activity.catId = msg.arg1;
            this.activity.cityText.setText((String) msg.obj);
            this.activity.showLoading("加载中...");
            // The keyword passed here is an empty string, where the area and hot handlers pass
            // catName.
            this.activity.loadKeywordPage("", this.activity.listType);
        }
    }
}
