/*
 * The list watches its own touches. A downward drag that starts with the first position visible
 * shows the header, and releasing past the threshold calls onRefresh. Tapping the footer, or
 * letting a scroll come to rest with the footer on screen, calls onLoadMore. The refreshing and
 * loading flags block repeat requests until the owner calls stopRefresh or stopLoadMore after its
 * data arrives. setNoMoreData stops load-more requests until setHasMoreData is called.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-down header (position 0, so rows start at position 1) that asks for a
 * refresh, and a footer that asks for the next page when tapped or scrolled to.
 */
public class MoMoRefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private final TextView header, footer;
	private OnListRefreshListener refreshListener;
	private OnListLoadMoreListener loadMoreListener;
	/**
	 * -1 marks a gesture that did not start at the top and so cannot refresh.
	 */
	private float downY = -1;
	private boolean refreshing, loading, hasMore = true;
	private final int threshold;

	public MoMoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; for example, density 2 needs a 120 px drag.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = row(context, "下拉刷新");
		header.setVisibility(View.GONE);
		footer = row(context, "加载更多");
		footer.setOnClickListener(this);
		// Added as not selectable with null data, so the header and footer take up positions but
		// are never selectable rows.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		return view;
	}

	public void setOnRefreshListener(OnListRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnListLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		// The text follows hasMore, so a setNoMoreData call made during the load is kept.
		footer.setText(hasMore ? "加载更多" : "没有更多了");
	}

	public void setNoMoreData() {
		hasMore = false;
		footer.setText("没有更多了");
	}

	public void setHasMoreData() {
		hasMore = true;
		footer.setText("加载更多");
	}

	public void showNoMore() {
		setNoMoreData();
	}

	public void showLoadMore() {
		setHasMoreData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is armed only when position 0, the header, is the first visible one at the
			// press.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && event.getY() > downY) {
				header.setVisibility(View.VISIBLE);
				header.setText(event.getY() - downY > threshold ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold with a listener set starts a refresh; otherwise the
			// header hides unless a refresh is already running. With a 120 px threshold, a press
			// at y 100 released at y 250 refreshes, since 150 > 120.
			if (downY >= 0 && !refreshing && event.getY() - downY > threshold && refreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				refreshListener.onRefresh();
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			downY = -1;
			break;
		}
		// Every event still reaches ListView, so the list scrolls during a pull as well.
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	private void loadMore() {
		// A running refresh also blocks load-more here.
		if (hasMore && !loading && !refreshing && loadMoreListener != null) {
			loading = true;
			footer.setText("加载中...");
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// getCount includes the header and footer, so the last position is the footer: load-more
		// fires once scrolling stops with it on screen.
		if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
