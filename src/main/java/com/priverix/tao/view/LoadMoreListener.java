/*
 * Callback whose one method is handed the PullToRefreshView as argument.
 */
package com.priverix.tao.view;

/**
 * 上拉加载的监听器
 */
public interface LoadMoreListener {
	void onLoadMore(PullToRefreshView view);
}
