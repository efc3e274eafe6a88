/*
 * Implemented by the list's owner, which calls stopLoadMore once the page arrives.
 */
package com.priverix.tao.view;

/** MoMoRefreshListView's footer: the list asks for its next page. */
public interface OnListLoadMoreListener {
	void onLoadMore();
}
