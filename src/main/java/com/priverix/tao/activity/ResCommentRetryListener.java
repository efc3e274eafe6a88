/*
 * Calls ResActivity.reloadData on tap; ResCommentHandler attaches a new instance each time it
 * shows the empty or failed view.
 */
package com.priverix.tao.activity;

import android.view.View;

/**
 * Loads the comments again from the empty or failed view.
 */
class ResCommentRetryListener implements View.OnClickListener {
    final ResActivity activity;

    ResCommentRetryListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadData();
    }
}
