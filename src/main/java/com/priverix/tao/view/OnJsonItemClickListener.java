/*
 * Callback that reports only the position of a clicked item.
 */
package com.priverix.tao.view;

public interface OnJsonItemClickListener {
	void onItemClick(int position);
}
