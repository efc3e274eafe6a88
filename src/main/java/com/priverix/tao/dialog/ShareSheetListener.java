/*
 * Callback given the tapped share button's view; its id tells which one.
 */
package com.priverix.tao.dialog;

import android.view.View;

public interface ShareSheetListener {
	void onShareClick(View view);
}
