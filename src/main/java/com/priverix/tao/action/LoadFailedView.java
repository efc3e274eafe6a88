/*
 * Switches a screen between its pull-to-refresh content and a failure or empty placeholder, using
 * three views looked up once by id from an Activity or an inflated View. showContent and
 * showFailed toggle both areas, while showEmpty only reveals the placeholder.
 */
package com.priverix.tao.action;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priverix.tao.R;
import com.priverix.tao.view.PullToRefreshView;

public class LoadFailedView {
	private RelativeLayout loadFailedLayout;
	private ImageView failedImage;
	private PullToRefreshView refreshView;

	/**
	 * Each id must exist in the given layout; a missing one leaves a null field, and the show
	 * methods then throw.
	 */
	public LoadFailedView(Activity activity) {
		this.loadFailedLayout = (RelativeLayout) activity
				.findViewById(R.id.load_failed);
		this.failedImage = (ImageView) activity
				.findViewById(R.id.img_loadfailed);
		this.refreshView = (PullToRefreshView)activity.findViewById(R.id.main_pull_refresh_view);
	}

	public LoadFailedView(View view) {
		this.loadFailedLayout = (RelativeLayout) view
				.findViewById(R.id.load_failed);
		this.failedImage = (ImageView) view.findViewById(R.id.img_loadfailed);
		this.refreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
	}

	public void showContent() {
		this.refreshView.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.GONE);
	}

	public void showFailed(View.OnClickListener onClickListener) {
		this.refreshView.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
		failedImage.setImageResource(R.drawable.kongbai_failed);
		// The listener is set on the whole placeholder layout and replaces any earlier one.
		loadFailedLayout.setOnClickListener(onClickListener);
	}

	/**
	 * Leaves refreshView's visibility as it was and uses kongbai_null in place of kongbai_failed.
	 */
	public void showEmpty(View.OnClickListener listener) {
		loadFailedLayout.setVisibility(View.VISIBLE);
		failedImage.setImageResource(R.drawable.kongbai_null);
		loadFailedLayout.setOnClickListener(listener);
	}
}
