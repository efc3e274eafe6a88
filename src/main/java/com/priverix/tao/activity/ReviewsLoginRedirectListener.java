/*
 * Opens the NotReviews screen from Reviews on a click, unless ToastUtils.isFastDoubleClick flags
 * the click as a fast repeat; a flagged click opens nothing.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class ReviewsLoginRedirectListener implements View.OnClickListener {
    final Reviews reviews;

    ReviewsLoginRedirectListener(final Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onClick(final View view) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.reviews, NotReviews.class);
            this.reviews.startActivity(intent);
        }
    }
}
