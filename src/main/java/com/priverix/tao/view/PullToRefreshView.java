/*
 * LinearLayout around an AdapterView child that takes over vertical drags at the list's edges.
 * onInterceptTouchEvent claims a gesture once it moves a quarter of the threshold from the press
 * while the list is at its top or bottom. onTouchEvent then, on a release past the full threshold,
 * shows the header or footer and calls the listener. The header or footer stays visible, and
 * blocks a repeat request, until stopRefresh or stopLoadMore is called. Both are created in
 * onFinishInflate, so the view must be inflated from XML before those calls.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list: dragged down at the list's top it asks for a refresh, dragged up at its bottom it
 * asks for more; a line above or below the list shows the request until it is stopped.
 */
public class PullToRefreshView extends LinearLayout {
	private PullToRefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	private TextView header, footer;
	private AdapterView<?> list;
	private float downY;
	private final int threshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp in pixels. The intercept starts at a quarter of it by integer division; for
		// example, 100 px gives 25 px.
		threshold = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last AdapterView child wins. With none, list stays null and atTop and atBottom both
		// return true.
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof AdapterView)
				list = (AdapterView<?>) getChildAt(i);
		header = line("正在刷新...");
		footer = line("正在加载...");
		// The header goes in at index 0 above the list, and the footer after all the other
		// children.
		addView(header, 0);
		addView(footer);
	}

	private TextView line(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 15, 0, 15);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setOnPullToRefreshListener(PullToRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void stopRefresh() {
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footer.setVisibility(View.GONE);
	}

	private boolean atTop() {
		// At the top means the first item is shown with its top not above the list's top padding.
		// An empty list counts as at the top.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom() {
		// At the bottom means the last item is shown with its bottom inside the list's height. An
		// empty list counts as at the bottom.
		return list == null || list.getChildCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// downY comes from the DOWN event the child also received, so onTouchEvent later measures
		// the whole drag.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			// dy above threshold / 4 at the top claims a pull down; dy below its negative at the
			// bottom claims a pull up.
			return (dy > threshold / 4 && atTop()) || (dy < -threshold / 4 && atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - downY;
			// Acts only on release, so the header and footer appear when the drag ends, not during
			// it. With a 100 px threshold, a 130 px pull down refreshes and an 80 px pull does
			// nothing.
			if (dy > threshold && refreshListener != null && header.getVisibility() != View.VISIBLE) {
				header.setVisibility(View.VISIBLE);
				refreshListener.onRefresh(this);
			} else if (dy < -threshold && loadMoreListener != null && footer.getVisibility() != View.VISIBLE) {
				footer.setVisibility(View.VISIBLE);
				loadMoreListener.onLoadMore(this);
			}
		}
		// Returning true keeps this view receiving the gesture's later events.
		return true;
	}
}
