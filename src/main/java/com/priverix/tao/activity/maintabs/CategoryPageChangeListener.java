/*
 * Recolors every category title when the pager settles on a page.
 */
package com.priverix.tao.activity.maintabs;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** Marks the title of the page shown (the light background) and greys the others. */
class CategoryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainTabFragment fragment;

	CategoryPageChangeListener(MainTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The selected title gets the first color and all others the second; each list entry must
		// be a TextView for the cast to work.
		for (int i = 0; i < fragment.categoryTitles.size(); i++)
			((TextView) fragment.categoryTitles.get(i)).setBackgroundColor(i == position ? -921103 : -2565928);
	}
}
