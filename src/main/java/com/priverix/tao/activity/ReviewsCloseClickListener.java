/*
 * Closes the Reviews screen when the view it is attached to is clicked, by finishing that
 * activity.
 */
package com.priverix.tao.activity;

import android.view.View;

class ReviewsCloseClickListener implements View.OnClickListener {
    final Reviews reviews;

    ReviewsCloseClickListener(final Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onClick(final View view) {
        this.reviews.finish();
    }
}
