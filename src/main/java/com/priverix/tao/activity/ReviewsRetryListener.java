/*
 * Holds the Reviews screen and calls its loadData on tap, which resets offset and asks for the
 * first page with tag 0.
 */
package com.priverix.tao.activity;

import android.view.View;

/**
 * Loads the first page again from the empty or failed view.
 */
class ReviewsRetryListener implements View.OnClickListener {
    final Reviews reviews;

    ReviewsRetryListener(Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onClick(View v) {
        reviews.loadData();
    }
}
