/*
 * The owner reloads its data, then calls stopRefresh to hide the header.
 */
package com.priverix.tao.view;

/** MoMoRefreshListView's pull-down: the list asks for its first page again. */
public interface OnListRefreshListener {
	void onRefresh();
}
