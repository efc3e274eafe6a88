/*
 * Refresh callback that takes a PullToRefreshView, the counterpart of LoadMoreListener.
 */
package com.priverix.tao.view;

/**
 * 下拉刷新的监听器
 */
public interface PullToRefreshListener {
	void onRefresh(PullToRefreshView view);
}
