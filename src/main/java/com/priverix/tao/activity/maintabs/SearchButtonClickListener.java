/*
 * Opens the search screen from a MainTabFragment; isFastDoubleClick drops a second quick tap so
 * that two search screens are not started.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.activity.SearchActivity;

class SearchButtonClickListener implements View.OnClickListener {
	final MainTabFragment fragment;

	SearchButtonClickListener(MainTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!ToastUtils.isFastDoubleClick())
			fragment.startActivity(new Intent(fragment.context, SearchActivity.class));
	}
}
