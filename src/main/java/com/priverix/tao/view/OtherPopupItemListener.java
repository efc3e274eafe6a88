/*
 * Click listener tied to one OtherPopup, which creates it when initialising its itemClickListener
 * field.
 */
package com.priverix.tao.view;

import android.view.View;
import android.widget.AdapterView;

class OtherPopupItemListener implements AdapterView.OnItemClickListener {
	final OtherPopup owner;

	OtherPopupItemListener(OtherPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {

	}
}
