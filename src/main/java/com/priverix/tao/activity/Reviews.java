/*
 * Loads the user's reviews in pages of PAGE_SIZE through HttpRequester, tagging the first page 0
 * and every later page 2, with ReviewsHandler receiving all replies. offset records where the last
 * requested page starts. Every first-page load resets it: pull-to-refresh, a retry tap and coming
 * back to the screen all do so. The list is requested only after showList has made the content
 * layout visible, which happens on start when signed in or after a successful login.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.LoadFailedView;
import com.priverix.tao.adapter.ReviewsAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.dialog.LoadingDialog;
import com.priverix.tao.view.LoadMoreListener;
import com.priverix.tao.view.PullToRefreshListener;
import com.priverix.tao.view.PullToRefreshView;

import org.json.JSONArray;

/**
 * My reviews, page by page, with the count of orders not yet reviewed. A user not logged in sees
 * the login panel instead; the list loads once the login returns result 2.
 */
public class Reviews extends BaseActivity implements PullToRefreshListener, LoadMoreListener {
	/**
	 * Used for both bounds: page n asks for min=n*10 and max=(n+1)*10, so the third page sends
	 * min=20&max=30.
	 */
	static final int PAGE_SIZE = 10;
	/**
	 * Matched in onActivityResult together with result 2.
	 */
	static final int REQUEST_LOGIN = 1;

	/** BaseActivity's dialog, under a name its handlers in this package can reach. */
	LoadingDialog loadingDialog;
	/**
	 * Starts as an empty array, so it is never null before the first reply.
	 */
	JSONArray contents = new JSONArray();
	TextView uncommentText;
	/**
	 * Null until a page has created it; onLoadMore treats null as meaning that no first page
	 * exists yet.
	 */
	ReviewsAdapter adapter;
	ListView listView;
	PullToRefreshView refreshView;
	LoadFailedView stateView;
	/** Tapping the empty or failed placeholder loads the first page again. */
	View.OnClickListener retryListener = new ReviewsRetryListener(this);
	View loginLayout;
	View contentLayout;
	HttpRequester httpRequester;
	ReviewsHandler handler = new ReviewsHandler(this);
	/** Offset of the last page asked for. */
	int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied after super.onCreate, so it picks up whatever the base class set there.
		loadingDialog = super.loadingDialog;
		setContentView(R.layout.activity_reviews);
		httpRequester = new HttpRequester(this);
		initViews();
		bindListeners();
		// Signed out, no request is made and loginLayout keeps the visibility the layout gives it.
		if (BaseApplication.isLoggedIn)
			showList();
	}

	@Override
	protected void initViews() {
		uncommentText = (TextView) findViewById(R.id.reviews_uncomment);
		listView = (ListView) findViewById(R.id.reviews_list);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		stateView = new LoadFailedView(this);
		loginLayout = findViewById(R.id.reviews_login_layout);
		contentLayout = findViewById(R.id.reviews_content);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.reviews_back).setOnClickListener(new ReviewsCloseClickListener(this));
		findViewById(R.id.reviews_login_btn).setOnClickListener(new ReviewsLoginClickListener(this));
		findViewById(R.id.reviews_not_reviewed).setOnClickListener(new ReviewsLoginRedirectListener(this));
		listView.setOnItemClickListener(new ReviewsItemClickListener(this));
		refreshView.setOnPullToRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
	}

	void showList() {
		loginLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	/** Opens the login screen; the list shows when it answers result 2. */
	void login() {
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result, such as a cancelled login, leaves the login panel in
		// place.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == 2)
			showList();
	}

	/** Back from another screen (the orders not yet reviewed): the list and count may have changed. */
	@Override
	protected void onRestart() {
		super.onRestart();
		// The content layout's visibility marks that the list has been shown, so a signed-out
		// screen does not load on return.
		if (contentLayout.getVisibility() == View.VISIBLE)
			loadData();
	}

	/** The first page, tag 0: it replaces the list. */
	void loadData() {
		// Resetting offset means the next load-more after any refresh asks for the second page.
		offset = 0;
		showLoading("正在加载中……");
		httpRequester.postJsonWithTag(ApiConfig.MY_REVIEWS_URL, "min=0&max=" + PAGE_SIZE, null, 0, handler);
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		loadData();
	}

	/** The next page, tag 2: appended to the list the first page built. */
	@Override
	public void onLoadMore(PullToRefreshView view) {
		// With no adapter there is no first page to append to, so the first page is loaded
		// instead.
		if (adapter == null) {
			loadData();
			return;
		}
		// From 0, the first call asks for min=10&max=20; the offset advances before the request is
		// sent.
		offset += PAGE_SIZE;
		httpRequester.postJsonWithTag(ApiConfig.MY_REVIEWS_URL, "min=" + offset + "&max=" + (offset + PAGE_SIZE), null, 2,
				handler);
	}
}
