/*
 * Each category title gets its own listener that holds its page index; a tap moves the fragment's
 * pager to that index.
 */
package com.priverix.tao.activity.maintabs;

import android.view.View;

/** A category title: shows its page. */
class CategoryTabClickListener implements View.OnClickListener {
	final MainTabFragment fragment;
	private final int index;

	CategoryTabClickListener(MainTabFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		fragment.viewPager.setCurrentItem(index);
	}
}
