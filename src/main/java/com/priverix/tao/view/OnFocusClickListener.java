/*
 * Callback for a tapped banner page, given its position and its item.
 */
package com.priverix.tao.view;

public interface OnFocusClickListener {
	void onItemClick(int position, Object item);
}
