/*
 * Opens the link of the tapped focus item: it looks the item up in the FocusMap by position and
 * passes its link and kind, with an empty subject, to HomeSectionBuilder.startLinkActivity.
 */
package com.priverix.tao.action;

import com.priverix.tao.view.FocusMap;
import com.priverix.tao.view.OnFocusClickListener;

class FocusClickListener implements OnFocusClickListener {
	final HomeSectionBuilder owner;
	private final FocusMap map;

	FocusClickListener(HomeSectionBuilder owner, FocusMap map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void onItemClick(int position, Object item) {
		HomeSectionBuilder.startLinkActivity(this.owner.activity, this.map.getFocusItem(position).link, "", this.map.getFocusItem(position).kind);
	}
}
