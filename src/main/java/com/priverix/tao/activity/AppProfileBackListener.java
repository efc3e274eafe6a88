/*
 * Holds the profile screen only to finish it when back is tapped; the directory then gets the
 * default result and does not reload.
 */
package com.priverix.tao.activity;

import android.view.View;

/**
 * Closes the app profile screen without setting a result.
 */
class AppProfileBackListener implements View.OnClickListener {
    final APPProfile activity;

    AppProfileBackListener(APPProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
