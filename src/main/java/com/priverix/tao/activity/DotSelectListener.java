/*
 * Passes the splash gallery's selection on to Big_Gallery.selectDot; when nothing is selected the
 * dots stay as they are.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

class DotSelectListener implements AdapterView.OnItemSelectedListener {
	final Big_Gallery activity;

	DotSelectListener(Big_Gallery activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectDot(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
