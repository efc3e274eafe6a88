/*
 * Shows a paged product list filtered by three pickers (theme, city, recommended) and a search
 * keyword. Each request goes through requestList, and MallListHandler parses the reply: it fills
 * the list, builds the pickers and calls finishPaging. The pickers' callbacks write the chosen ids
 * back here and call resetAndLoad. currentPage, totalPages, the three ids and keyword are the
 * state shared between these classes. initViews must run before initListeners, because
 * initListeners fires the first request.
 */
package com.priverix.tao.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.MoMoRefreshListView;
import com.priverix.tao.view.OnListLoadMoreListener;
import com.priverix.tao.view.OnListRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MallListActivity extends BaseActivity implements View.OnClickListener, OnListRefreshListener, OnListLoadMoreListener {

	MoMoRefreshListView listView;
	ImageView loadFailView;
	PairedItemAdapter listAdapter;
	public ArrayList mallItems;
	
	HttpRequester httpClient;

	String themeName = "";
	String cityName = "";
	String recommendedName = "";
	
	/**
	 * Id "0" is sent while nothing is picked. The names start empty and are passed to
	 * ShopMenuPopup whenever the handler rebuilds it.
	 */
	String themeId = "0";
	String cityId = "0";
	String recommendedId = "0";
	
	TextView cityText;
	TextView themeText;
	TextView recommendedText;
	EditText searchEdit;
	ShopMenuPopup cityPicker;
	ShopMenuPopup recommendedPicker;
	ShopMenuPopup themePicker;
	String keyword;
	Handler handler = new MallListHandler(this);

	int currentPage = 0;
	int totalPages = 0;
	
	/**
	 * Sent as the request tag. MallListHandler's arg1 cases 1 and 3 use it to tell a first-page
	 * reply from an appended page.
	 */
	final int loadType = 1;
	final int moreType = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_list_activity);
		httpClient = HttpRequester.getInstance(context);
		initViews();
		initListeners();

	}

	private void requestList(int type) {
		// With no picks, page 1 and an empty keyword this yields
		// condition=0||0||0&type=1&p=1&keyword= . keyword must be non-null, because
		// URLEncoder.encode rejects null.
		String params = "condition="+themeId+"||"+cityId+"||"+recommendedId+"&type=1&p="+currentPage+"&keyword="+URLEncoder.encode(keyword);
		httpClient.postJsonWithTag(ApiConfig.MALL_LIST, params, null, type, handler);
	}

	private void reloadFirstPage() {
		currentPage = 1;
		showLoadingDialog("加载中...");
		requestList(loadType);
	}

	private void loadMore() {
		requestList(moreType);
	}

	/**
	 * Restarts at page 1 without showing a dialog. Callers that want one, such as the picker
	 * callbacks, show it first.
	 */
	final void resetAndLoad() {
		currentPage = 1;
		requestList(loadType);
	}

	/**
	 * Called after each successful reply to advance to the next page to request. Example:
	 * total_page 3 and current_page 3 give currentPage 4, which exceeds 3, so the footer shows no
	 * more.
	 */
	final void finishPaging() {
		currentPage++;
		if(currentPage > totalPages){
			listView.showNoMore();
		}else{
			listView.showLoadMore();
		}
	}



	@Override
	protected void initViews() {
		loadFailView = (ImageView) findViewById(R.id.loadfail);
		listView = (MoMoRefreshListView) findViewById(R.id.list);
		
		cityText = (TextView) findViewById(R.id.txt_city);
		themeText = (TextView) findViewById(R.id.txt_theme);
		recommendedText = (TextView) findViewById(R.id.txt_recommended);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		
		currentPage = 1;
		keyword = "";
	}

	
	@Override
	public void onRefresh() {
		resetAndLoad();
	}

	@Override
	protected void initListeners() {
		
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		findViewById(R.id.txt_city).setOnClickListener(this);
		findViewById(R.id.txt_theme).setOnClickListener(this);
		findViewById(R.id.txt_recommended).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		loadFailView.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		reloadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	@Override
	public void onClick(View v) {
		if(ToastUtils.isFastDoubleClick()){
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			keyword = searchEdit.getText().toString().trim();
			reloadFirstPage();
			break;
		case R.id.txt_city:
			if(cityPicker!=null){
				cityPicker.show();
			}
			break;
		case R.id.txt_theme:
			if(themePicker!=null){
				themePicker.show();
			}
			break;
		case R.id.txt_recommended:
			if(recommendedPicker!=null){
				recommendedPicker.show();
			}
			break;
		case R.id.loadfail:
			reloadFirstPage();
			break;

		default:
			break;
		}
	}

}
