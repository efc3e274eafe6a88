/*
 * Row-click listener held with the Reviews screen it belongs to; onItemClick returns without
 * acting on the tapped row.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

class ReviewsItemClickListener implements AdapterView.OnItemClickListener {
    final Reviews reviews;

    ReviewsItemClickListener(final Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onItemClick(final AdapterView<?> list, final View view, final int position, final long id) {
    }
}
