/*
 * Handles a pick from ResListActivity's theme popup. A non-null msg.obj is the label to show, and
 * msg.arg1 is the chosen id, which is stored as text in hotFilter (arg1 5 gives "5"). The keyword
 * page then reloads with the current catName and listType.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

class AreaHandler extends Handler {
    final ResListActivity activity;

    AreaHandler(final ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.obj != null) {
            this.activity.themePopup.dismiss();
            this.activity.hotFilter = "" + msg.arg1;
            this.activity.themeText.setText((String) msg.obj);
            this.activity.showLoading("加载中...");
            this.activity.loadKeywordPage(this.activity.catName, this.activity.listType);
        }
    }
}
