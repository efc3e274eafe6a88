/*
 * Lowers the activity's quantity unless it is already 1, and rewrites countText either way, so the
 * field always shows the stored value.
 */
package com.priverix.tao.activity;

import android.view.View;

/** One less, down to 1. */
class ResMinusClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResMinusClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.quantity > 1) {
            activity.quantity--;
        }
        activity.countText.setText(activity.quantity + "");
    }
}
