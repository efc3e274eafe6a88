/*
 * Shows a paged goods list for one category or keyword, ten items per request, with
 * pull-to-refresh, load-more, three filter popups and a cart badge. onCreate creates the
 * requester; initViews then reads list_type, cid and, for cid 0, cat_name from the intent;
 * initData wires the listeners and requests the first page. List replies (TYPE_FIRST, TYPE_MORE
 * and add-to-cart tag 4) go to listHandler and the cart count to cartHandler. offset, catId and
 * the two filters are shared by the three request builders, and onPageLoaded advances offset and
 * tells the list whether more data exists.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.adapter.GoodsListAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.AltPopup;
import com.priverix.tao.view.CityPopup;
import com.priverix.tao.view.MoMoRefreshListView;
import com.priverix.tao.view.OnListLoadMoreListener;
import com.priverix.tao.view.OnListRefreshListener;
import com.priverix.tao.view.OtherPopup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResListActivity extends BaseActivity implements View.OnClickListener,OnListRefreshListener,OnListLoadMoreListener{
	
	MoMoRefreshListView listView;
	GoodsListAdapter adapter;
	ImageView loadFailView;
	HttpRequester requestHelper;
	JSONObject cityJson, themeJson;
	TextView cityText, themeText, searchButton;
	CityPopup cityPopup;
	OtherPopup themePopup;
	AltPopup recommendPopup;
	
	ArrayList dataList;
	JSONObject recommendJson;
	TextView recommendText;
	TextView badgeText;
	String catName="";
	int cid=0;
	/**
	 * Index of the first item of the next page; reset to 0 by first-page loads and raised by ten
	 * in onPageLoaded.
	 */
	int offset = 0;
	int totalCount = 0;
	Handler listHandler=new ResListHandler(this);
	
	/**
	 * Sent as pro_type; btn_sai toggles it between 1 and 2.
	 */
	int listType = 1;
	final int TYPE_FIRST = 1;
	final int TYPE_MORE = 3;
	
	String hotFilter = "";
	String priceFilter = "";
	/**
	 * Category sent by loadMore and loadKeywordPage; only loadFirstPage copies it from cid.
	 */
	int catId = 0;

	/**
	 * Starts the list over: clears offset and both filters, shows a loading dialog and asks for
	 * items 0 to 10. Traced: cid 7, proType 1 and keyword shoes send
	 * cat_id=7&pro_type=1&keyword=shoes&min=0&max=10&hot=&price=.
	 */
	private void loadFirstPage(String keyword,int proType) {
		offset = 0;
		priceFilter = "";
		hotFilter = "";
		catId = cid;
		showLoading("加载中...");
		requestHelper.postJsonWithTag(
				ApiConfig.GOODS_LIST,
				"cat_id=" + cid + "&pro_type="+ proType + "&keyword=" + keyword
						+ "&min=" + offset + "&max=" + (offset + 10) + "&hot="
						+ hotFilter + "&price=" + priceFilter, null,
						TYPE_FIRST, listHandler);
	}

	/**
	 * Traced with count 25: offset becomes 10, then 20, with more data each time, then 30, which
	 * is above 25, so the list shows no more data.
	 */
	void onPageLoaded(int count) {
		offset += 10;
		if (offset > count) {
			listView.setNoMoreData();

		}else{
			listView.setHasMoreData();
		}
	}

	/**
	 * Does not move offset itself; it asks for the window the previous onPageLoaded call opened,
	 * with the stored filters and catId.
	 */
	private void loadMore(String keyword,int proType) {
		requestHelper.postJsonWithTag(
				ApiConfig.GOODS_LIST,
				"cat_id=" + catId + "&pro_type=" + proType + "&keyword=" + keyword
						+ "&min=" + offset + "&max=" + (offset + 10) + "&hot="
						+ hotFilter + "&price=" + priceFilter, null, TYPE_MORE,
						listHandler);

	}
	/**
	 * Unlike loadFirstPage, keeps the current hot and price filters and shows no loading dialog.
	 */
	final void loadKeywordPage(String keyword,int proType) {
		offset = 0;
		requestHelper.postJsonWithTag(ApiConfig.GOODS_LIST,
				"cat_id=" + catId + "&pro_type=" + proType + "&keyword=" + keyword
						+ "&min="
						+ "0" + "&max=" + (offset + 10) + "&hot="
						+ hotFilter + "&price=" + priceFilter, null,
				TYPE_FIRST, listHandler);
	}
	
	@Override
	protected void initViews() {
		loadFailView = (ImageView) findViewById(R.id.loadfail);
		listView = (MoMoRefreshListView) findViewById(R.id.list);
		cityText = (TextView) findViewById(R.id.txt_city);
		themeText = (TextView) findViewById(R.id.txt_theme);
		recommendText = (TextView) findViewById(R.id.txt_recommended);
		searchButton = (TextView) findViewById(R.id.btn_search);
		
		listType = getIntent().getIntExtra("list_type", 1);
		cid = getIntent().getIntExtra("cid", 0);
		// cat_name is read only for cid 0; otherwise catName stays empty, and that value is both
		// the search button text and the keyword sent.
		if (cid==0) {
			catName = getIntent().getStringExtra("cat_name");
		}
		searchButton.setText(catName);
		offset=0;
	}
	
	/**
	 * Same thresholds as the product page: hidden at zero or below, "..." above 99, the number
	 * otherwise.
	 */
	public void setBadge(int num) {
		if (badgeText == null) {
			badgeText = (TextView) findViewById(R.id.badgeview);
		}

		if (num <= 0) {
			badgeText.setVisibility(View.GONE);
		} else if (num > 99) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText("...");
		} else {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(num + "");
		}
	}

	@Override
	public void onRefresh() {
		loadKeywordPage(catName, listType);
	}

	@Override
	protected void initData() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		findViewById(R.id.txt_city).setOnClickListener(this);
		findViewById(R.id.txt_theme).setOnClickListener(this);
		findViewById(R.id.txt_recommended).setOnClickListener(this);
		findViewById(R.id.btn_sai).setOnClickListener(this);
		findViewById(R.id.top_car).setOnClickListener(this);
		loadFailView.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// Item clicks start out enabled only for list type 1.
		if (listType ==1) {
			listView.setOnItemClickListener(new ResItemClickListener(this));
		}
		loadFirstPage(catName, listType);
	}

	@Override
	public void onLoadMore() {
		loadMore(catName, listType);
	}
	/**
	 * Request 1 is the login for add-to-cart and request 5 the login from the cart button; result
	 * code 2 retries the add or opens the cart page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1://加入购物车
			if (resultCode == 2) {
				addToCart();				
			}
		break;
		case 5:
		{
			if (resultCode==2) {
				Intent intent = new Intent(context,Child_Activity.class);
				intent.putExtra("http_url", ApiConfig.CART_URL);
				startActivity(intent);
			}
		}
		break;
		}
	}
	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any branch runs.
		if (ToastUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
		break;
		case R.id.top_car:
		{
			if (BaseApplication.isLoggedIn) {
				Intent intent = new Intent(context,Child_Activity.class);
				intent.putExtra("http_url", ApiConfig.CART_URL);
				startActivity(intent);
			}else{
				Intent intent = new Intent(context,LoginActivity.class);
				startActivityForResult(intent, 5);
			}
		}
		break;
		case R.id.btn_search:
				Intent intent_1 = new Intent(context,SearchActivity.class);
				startActivity(intent_1);
		break;
		case R.id.loadfail:
			loadFirstPage(catName, listType);
		break;
		// Toggles the list type, swaps the item click listener to match, disables this button and
		// reloads from the first page.
		case R.id.btn_sai:
		{
			if (listType ==1) {
				listType = 2;
				listView.setOnItemClickListener(null);
			}else{
				listType = 1;
				listView.setOnItemClickListener(new ResIntItemClickListener(this));
			}
			
			v.setClickable(false);
			loadFirstPage(catName, listType);
		}
			
			break;
		// Each popup opens only once its JSON is set and needs "name" and "content"; a
		// JSONException is printed and no popup shows.
		case R.id.txt_city:
			if (cityJson != null) {
				try {
					cityPopup = new CityPopup(context, findViewById(v.getId()),
							cityHandler, cityJson.getString("name"),
							cityJson.getJSONArray("content"));
					cityPopup.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.txt_theme:
			if (themeJson != null) {
				try {
					themePopup = new OtherPopup(context,
							findViewById(v.getId()), themeHandler,
							themeJson.getString("name"),
							themeJson.getJSONArray("content"));
					themePopup.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.txt_recommended:
			if (recommendJson != null) {
				try {
					recommendPopup = new AltPopup(context,
							findViewById(v.getId()), recommendHandler,
							recommendJson.getString("name"),
							recommendJson.getJSONArray("content"));
					recommendPopup.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	/**
	 * Passed to the city, theme and recommended popups respectively.
	 */
	public Handler cityHandler = new CategoryHandler(this);
	public Handler themeHandler = new AreaHandler(this);
	public Handler recommendHandler = new HotHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reslist);
		requestHelper = new HttpRequester(context);
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cart count is requested only when logged in; otherwise the badge is hidden.
		if (BaseApplication.isLoggedIn) {
			loadCartCount();
		}else {
			setBadge(0);
		}
		
	}
	/**
	 * Uses the shared requester instance; tag 0 marks the reply for cartHandler.
	 */
	public void loadCartCount() {
		HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 0, cartHandler);
		
	}
	private Handler cartHandler = new ContentCountHandler(this);

	/**
	 * Sent unchanged as the add-to-cart request body.
	 */
	String orderParam = "";

	// 加入购物车
	final void addToCart() {
		if (BaseApplication.isLoggedIn) {
			showLoading("请稍候");
			requestHelper.postJsonWithTag(ApiConfig.ADD_CART, this.orderParam,null, 4, listHandler);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

}
