/*
 * Copies a tapped search-history entry into SearchActivity's search box. The row position indexes
 * BaseApplication.searchHistory directly, so the list's rows must follow that list's order.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.BaseApplication;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> list, final View view, final int position, final long id) {
        this.activity.searchInput.setText((String) BaseApplication.searchHistory.get(position));
    }
}
