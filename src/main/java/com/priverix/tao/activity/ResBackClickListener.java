/*
 * Closes the product page when its back button is tapped; the listener holds the activity it
 * finishes.
 */
package com.priverix.tao.activity;

import android.view.View;

class ResBackClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResBackClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
