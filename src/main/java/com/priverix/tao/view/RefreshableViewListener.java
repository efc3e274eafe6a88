/*
 * Called by RefreshableView.startRefreshing; the view stays in the refreshing state until
 * finishRefresh is called.
 */
package com.priverix.tao.view;

/**
 * 下拉刷新的监听器
 */
public interface RefreshableViewListener {
	void onRefresh(RefreshableView view);
}
