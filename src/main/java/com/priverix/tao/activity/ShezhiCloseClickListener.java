/*
 * Finishes ShezhiActivity when the view this listener is attached to is clicked.
 */
package com.priverix.tao.activity;

import android.view.View;

class ShezhiCloseClickListener implements View.OnClickListener {
    final ShezhiActivity activity;

    ShezhiCloseClickListener(final ShezhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
