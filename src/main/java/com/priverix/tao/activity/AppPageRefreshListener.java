/*
 * Pull-to-refresh listener that posts again to the activity's page URL; the reply goes to
 * activity.pageHandler instead of coming back here.
 */
package com.priverix.tao.activity;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.view.RefreshableView;
import com.priverix.tao.view.RefreshableViewListener;

class AppPageRefreshListener implements RefreshableViewListener {
    final AppPageActivity activity;

    AppPageRefreshListener(AppPageActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onRefresh(RefreshableView view) {
        HttpRequester httpRequester = HttpRequester.getInstance(activity);
        // Empty body, and tag 1, the same value the data handlers here test in message.arg1.
        httpRequester.postJsonWithTag(activity.pageUrl, "", null, 1, activity.pageHandler);
    }
}
