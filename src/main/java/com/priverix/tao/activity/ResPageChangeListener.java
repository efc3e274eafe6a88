/*
 * Selects one tab per page position: 0 selects tab1, 1 selects tab2 and 2 selects tab3, and each
 * call clears the other two. The scroll callbacks are left empty.
 */
package com.priverix.tao.activity;

import android.support.v4.view.ViewPager;

/** Marks the tab of the page shown. */
class ResPageChangeListener implements ViewPager.OnPageChangeListener {
    final ResActivity activity;

    ResPageChangeListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tab1.setSelected(position == 0);
        activity.tab2.setSelected(position == 1);
        activity.tab3.setSelected(position == 2);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
