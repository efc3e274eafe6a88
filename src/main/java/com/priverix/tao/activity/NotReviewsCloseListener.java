/*
 * Closes the NotReviews screen on click by finishing the activity without setting a result.
 */
package com.priverix.tao.activity;

import android.view.View;

class NotReviewsCloseListener implements View.OnClickListener {
    final NotReviews activity;

    NotReviewsCloseListener(NotReviews activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
