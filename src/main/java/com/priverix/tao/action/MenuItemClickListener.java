/*
 * Handles taps on the home grid menu: the last cell hands off to the given "more" listener, and
 * any other cell opens the link of its ItemInfo.
 */
package com.priverix.tao.action;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.activity.maintabs.AppGridAdapter;
import com.priverix.tao.view.ItemInfo;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final HomeSectionBuilder owner;
	private final View.OnClickListener moreListener;
	private final AppGridAdapter menu;

	MenuItemClickListener(HomeSectionBuilder owner,
			AppGridAdapter menu, View.OnClickListener moreListener) {
		this.owner = owner;
		this.menu = menu;
		this.moreListener = moreListener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The last cell is the "more" entry
		if (position == this.menu.getCount() - 1) {
			this.moreListener.onClick(view);
		} else {
			ItemInfo item = this.menu.getItemInfo(position);
			// item.extra fills the argument that JsonItemClickListener fills with the entry's
			// subject.
			HomeSectionBuilder.startLinkActivity(this.owner.activity, item.link, item.extra, item.kind);
		}
	}
}
