/*
 * Runs a bottom tab bar: initTabs sizes the fragment array, wires each tab-bar child to selectTab,
 * asks the server for icons and opens tab 0. selectTab toggles the home_page view, creates a tab's
 * fragment on first visit, shows or hides the rest in one transaction, then refreshes the icons.
 * currentTab is static, so it is shared by every instance of this class.
 */
package com.priverix.tao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;

/**
 * A screen with a bottom tab bar: tab 0 is the screen's own page, the others are fragments made
 * on first use. The tab icons come from the server (one list for the selected state, one for the
 * normal state).
 */
public abstract class BaseTabAcivity extends BaseActivity {
	/**
	 * Static, so it holds the last tab chosen on any instance, not just this one.
	 */
	public static int currentTab;
	public ArrayList selectedIconUrls = new ArrayList();
	public ArrayList normalIconUrls = new ArrayList();
	protected LinearLayout tabBar;
	/**
	 * Slot 0 always stays null; tab 0's content is the home_page view, not a fragment.
	 */
	private Fragment[] fragments;

	/** The fragment of a tab (1 and up). */
	protected abstract Fragment createTab(int index);

	/**
	 * Call after setContentView; the tab bar needs at least count children or getChildAt returns
	 * null and the listener setup fails.
	 */
	protected void initTabs(int count) {
		fragments = new Fragment[count];
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		for (int i = 0; i < count; i++) {
			final int index = i;
			tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// The reply goes to TabImageHandler with tag 1; until the URL lists hold entries,
		// updateTabIcons leaves every icon as it is.
		HttpRequester.getInstance(this).getJson(ApiConfig.TAB_ICON_URL, null, 1, new TabImageHandler(this));
		selectTab(0);
	}

	public void selectTab(int index) {
		currentTab = index;
		findViewById(R.id.home_page).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 1; i < fragments.length; i++) {
			// Example: the first tap on tab 2 creates fragment 2 and adds it to tab_content; later
			// taps only show it while hiding other fragments already made; fragments never visited
			// are skipped.
			if (i == index && fragments[i] == null) {
				fragments[i] = createTab(i);
				transaction.add(R.id.tab_content, fragments[i]);
			} else if (fragments[i] != null) {
				if (i == index)
					transaction.show(fragments[i]);
				else
					transaction.hide(fragments[i]);
			}
		}
		// Committed at once so the fragments are in place before the icons update, and allowed
		// after state is saved so a switch never throws then.
		transaction.commitNowAllowingStateLoss();
		updateTabIcons(index);
	}

	public Fragment getTab(int index) {
		return fragments[index];
	}

	/** Marks the tab given as selected; shows the server's icons once they have come. */
	public void updateTabIcons(int selected) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			View tab = tabBar.getChildAt(i);
			tab.setSelected(i == selected);
			ArrayList urls = i == selected ? selectedIconUrls : normalIconUrls;
			// A list shorter than the tab count leaves later tabs untouched: with 4 tabs and 2
			// selected URLs, choosing tab 3 loads no icon for it.
			if (i < urls.size())
				ImageLoader.getInstance().displayImage((String) urls.get(i),
						(ImageView) tab.findViewWithTag("icon"), false, 100);
		}
	}
}
