/*
 * Raises the activity's quantity with no upper bound and writes the new value into countText.
 */
package com.priverix.tao.activity;

import android.view.View;

/** One more. */
class ResPlusClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResPlusClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.quantity++;
        activity.countText.setText(activity.quantity + "");
    }
}
