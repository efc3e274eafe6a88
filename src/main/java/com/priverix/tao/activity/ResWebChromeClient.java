/*
 * Toggles webLoading on every progress report: any value under 100 shows it and 100 hides it, so a
 * new page load brings the indicator back.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The description page's loading indicator, shown until the page has loaded. */
class ResWebChromeClient extends WebChromeClient {
    final ResActivity activity;

    ResWebChromeClient(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.webLoading.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
