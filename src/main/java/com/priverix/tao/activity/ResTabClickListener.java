/*
 * Each tab gets its own instance with a fixed page index; the pager's page-change listener then
 * marks the matching tab.
 */
package com.priverix.tao.activity;

import android.view.View;

/** A tab shows its page of the pager. */
class ResTabClickListener implements View.OnClickListener {
    final ResActivity activity;
    final int index;

    ResTabClickListener(ResActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(index);
    }
}
