/*
 * Both kinds of page request go to one handler: tag 0 for the first page and tag 2 for later ones.
 * offset tracks the last page asked for, and is reset by a refresh or by returning to the screen.
 * This screen builds its own HttpRequester instead of using the shared instance.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.adapter.NotReviewsAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.MoMoRefreshListView;
import com.priverix.tao.view.OnListLoadMoreListener;
import com.priverix.tao.view.OnListRefreshListener;

import org.json.JSONArray;

/**
 * The user's delivered orders not yet reviewed, page by page. Each row opens WriteReviews; back
 * here, the list loads again, so a reviewed order is gone.
 */
public class NotReviews extends BaseActivity implements OnListRefreshListener, OnListLoadMoreListener {
	/**
	 * Rows per page; it sets both the size of each range and how far offset moves.
	 */
	static final int PAGE_SIZE = 10;

	View emptyLayout;
	ImageView emptyImage;
	JSONArray contentArray;
	NotReviewsAdapter adapter;
	MoMoRefreshListView refreshView;
	NotReviewsRetryListener retryListener = new NotReviewsRetryListener(this);
	HttpRequester httpRequester;
	NotReviewsHandler handler = new NotReviewsHandler(this);
	/** Offset of the last page asked for. */
	int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_reviews);
		httpRequester = new HttpRequester(this);
		emptyLayout = findViewById(R.id.not_reviews_empty);
		emptyImage = (ImageView) findViewById(R.id.not_reviews_empty_image);
		refreshView = (MoMoRefreshListView) findViewById(R.id.not_reviews_list);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
		findViewById(R.id.not_reviews_back).setOnClickListener(new NotReviewsCloseListener(this));
		loadData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when coming back from another screen, such as WriteReviews, so the list matches the
		// server.
		loadData();
	}

	/** The first page, tag 0: it replaces the list. */
	void loadData() {
		// Reset first, so the next load-more asks from PAGE_SIZE, not from an older offset.
		offset = 0;
		showLoading("正在加载中……");
		// With PAGE_SIZE 10 the body is "min=0&max=10".
		httpRequester.postJsonWithTag(ApiConfig.NOT_REVIEWS_URL, "min=0&max=" + PAGE_SIZE, null, 0, handler);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/** The next page, tag 2: appended to contentArray. */
	@Override
	public void onLoadMore() {
		// Moved before the reply arrives: after the first page the next call sends
		// "min=10&max=20", then "min=20&max=30".
		offset += PAGE_SIZE;
		httpRequester.postJsonWithTag(ApiConfig.NOT_REVIEWS_URL, "min=" + offset + "&max=" + (offset + PAGE_SIZE), null, 2,
				handler);
	}
}
