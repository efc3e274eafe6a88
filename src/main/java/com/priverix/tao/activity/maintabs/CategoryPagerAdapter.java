/*
 * Passes the category pages to ViewPagesAdapter as given and adds no behavior of its own.
 */
package com.priverix.tao.activity.maintabs;

import com.priverix.tao.adapter.ViewPagesAdapter;

import java.util.List;

/** One list page a top-level category. */
class CategoryPagerAdapter extends ViewPagesAdapter {
	CategoryPagerAdapter(MainTabFragment fragment, List pages) {
		super(pages);
	}
}
