package com.priverix.tao.activity.maintabs;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One list page a top-level category. */
class CategoryPagerAdapter extends PagerAdapter {
	final MainTabFragment fragment;
	private final List pages;

	CategoryPagerAdapter(MainTabFragment fragment, List pages) {
		this.fragment = fragment;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
