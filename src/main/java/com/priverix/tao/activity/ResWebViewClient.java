/*
 * Hides webLoading when a page finishes, alongside ResWebChromeClient's progress rule. Returning
 * false from shouldOverrideUrlLoading lets this WebView load every link itself rather than handing
 * it to another app.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The description page loads its links in place and hides the indicator when done. */
class ResWebViewClient extends WebViewClient {
    final ResActivity activity;

    ResWebViewClient(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
