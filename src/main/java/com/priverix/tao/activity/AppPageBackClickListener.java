/*
 * Click listener that closes the AppPageActivity it was built with by calling finish() on every
 * tap.
 */
package com.priverix.tao.activity;

import android.view.View;

class AppPageBackClickListener implements View.OnClickListener {
    final AppPageActivity activity;

    AppPageBackClickListener(AppPageActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
