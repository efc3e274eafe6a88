/*
 * Shows one product in a three-page ViewPager: page one holds the product details, quantity
 * buttons and spec choices, page two a WebView, and page three a pull-to-refresh list of comments
 * fetched five at a time. onCreate wires the top bar, then initViews inflates the pages and tabs
 * before initData binds each page's views, so page1 to page3 must exist before any init*Views
 * method runs. initProductViews reads productId from the "aid" extra before the detail request and
 * the first comment request use it. Server replies arrive on Handler objects, and the integer tag
 * passed with each request tells that handler which call answered.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.LoadFailedView;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.common.GoodsSpec;
import com.priverix.tao.view.FlowRadioGroup;
import com.priverix.tao.view.LoadMoreListener;
import com.priverix.tao.view.PullToRefreshListener;
import com.priverix.tao.view.PullToRefreshView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResActivity extends BaseActivity implements PullToRefreshListener, LoadMoreListener {
	
	ViewPager pager;
	/**
	 * The three inflated pages in pager order; the tab listeners refer to them by index 0, 1 and
	 * 2.
	 */
	private List pageViews;

	private View page1;
	private View page2;
	private View page3;

	// top bar
	ImageView backButton;
	ImageView favButton;
	TextView titleText;
	TextView badgeView;
	ImageView shareButton;

	// page one

	// 加载进度条
	View productLoading;
	View webLoading;

	// 活动自身标题
	TextView nameText;
	TextView tab1, tab2, tab3;
	// 促销文本
	TextView descriptionText;
	// 商品价格
	TextView priceText;
	// 原价
	TextView oldPriceText;
	// 本网站的积分
	TextView pointsText;
	// 商品图片
	ImageView productImage;
	ImageView zoomButton;
	LinearLayout shopLayout;

	protected WebView webView;

	// layouts for swaping
	LinearLayout addLayout;
	LinearLayout selectLayout;

	// add to cart button
	TextView addButton;

	// user is able to select quantity
	ImageView minusButton;
	TextView countText;
	ImageView plusButton;

	ArrayList specGroups = new ArrayList();

	/**
	 * Receives the product detail reply (tag 1) and the cart count reply (tag 7).
	 */
	Handler handler = new ResDetailHandler(this);
	IWXAPI wxApi;
	/**
	 * Empty until initProductViews copies the "aid" intent extra; sent as aid in the detail,
	 * comment, buy-now and add-to-cart requests.
	 */
	String productId = "";
	// product quantity user selected
	int quantity = 1;

	private final int MIN_PAGE = 0;
	private final int MAX_PAGE = 2;

	/**
	 * pageOffset is the upper bound of the last comment window requested and pageEnd that of the
	 * latest request; only buildPageQuery moves them forward, and the load methods reset
	 * pageOffset to 0.
	 */
	private int pageOffset = 0;
	private int pageEnd = -1;
	private final int PAGE_SIZE = 5;

	JSONArray attrs = new JSONArray();

	String picturesJson, shareUrl;

	float basePrice;
	/**
	 * One slot per spec group, reallocated by buildSpecGroups whenever groups is non-empty.
	 */
	float[] attrPrices;
	int shopId;
	int isFav;
	HttpRequester requestHelper;

	ListView listView;
	RatingBar ratingBar;
	TextView reviewCountText;
	PullToRefreshView pullRefreshView;
	LoadFailedView commentHelper;
	/**
	 * Returns prefix followed by the current time in milliseconds; a null prefix gives the bare
	 * millisecond count instead of text starting with "null".
	 */
	final String appendTimestamp(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return prefix + System.currentTimeMillis();
	}

	/**
	 * Builds the comment query for the next window of PAGE_SIZE and moves pageOffset past it, so
	 * each call asks for a new window and callers reset pageOffset to 0 to start over. Traced:
	 * offset 0 gives min=0&max=5 and leaves offset 5; the next call gives min=6&max=10 and leaves
	 * offset 10.
	 */
	private String buildPageQuery(){
		pageEnd = pageOffset + PAGE_SIZE;
		String query;
		if (pageOffset == 0) {
			query = "min=" + pageOffset + "&max=" + pageEnd + "&aid=" + productId + "&type=2";
		}else{
			query = "min=" + (pageOffset + 1) + "&max=" + pageEnd + "&aid=" + productId
					+ "&type=2";
		}
		pageOffset = pageEnd;
		return query;
	}
	
	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.vPager);
		titleText = (TextView) findViewById(R.id.title);
		favButton = (ImageView) findViewById(R.id.shou_btn);

		pageViews = new ArrayList();
		LayoutInflater inflaterPage = LayoutInflater.from(context);
		page1 = inflaterPage.inflate(R.layout.activity_child_page1, null);
		page2 = inflaterPage.inflate(R.layout.activity_child_page2, null);
		page3 = inflaterPage.inflate(R.layout.activity_child_page3, null);
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);

		pager.setAdapter(new ResPagerAdapter(this, pageViews));
		pager.setCurrentItem(0);

		pager.setOnPageChangeListener(new ResPageChangeListener(this));
		initTabs();
	}

	/**
	 * Hides the cart badge for zero or negative counts, shows "..." above 99 and the number
	 * otherwise, e.g. 12 shows "12" and 150 shows "...". The view is looked up on first use.
	 */
	public void setBadge(int num) {

		if (badgeView == null) {
			badgeView = (TextView) findViewById(R.id.badgeview);
		}

		if (num <= 0) {
			badgeView.setVisibility(View.GONE);
		} else if (num > 99) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText("...");
		} else {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(num + "");
		}
	}

	/**
	 * Adds one labelled FlowRadioGroup per spec group, filled with a radio button per option in
	 * its "data" array. An empty array returns at once and leaves attrPrices and radioGroups
	 * untouched; a group or option missing "name", "data", "attr_price" or "id" throws
	 * JSONException and keeps the groups added so far.
	 */
	public void buildSpecGroups(LinearLayout linearLayout, JSONArray groups)
			throws JSONException {
		if (groups.length() == 0) {
			return;
		}

		attrPrices = new float[groups.length()];
		for (int i = 0; i < groups.length(); i++) {

			View radioBoxView = LayoutInflater.from(context).inflate(
					R.layout.inflater_radiogroup_item, null);
			FlowRadioGroup radioGroup = (FlowRadioGroup) radioBoxView
					.findViewById(R.id.group);

			TextView txt = (TextView) radioBoxView.findViewById(R.id.text);

			JSONObject specGroup = groups.getJSONObject(i);
			JSONArray attributesJSONArray = specGroup.getJSONArray("data");
			txt.setText(specGroup.getString("name") + "：");

			for (int j = 0; j < attributesJSONArray.length(); j++) {

				JSONObject option = attributesJSONArray.getJSONObject(j);

				// Each button carries its option's price and id as its tag, so code holding the
				// button can read them back with getTag.
				GoodsSpec spec = new GoodsSpec();
				spec.price = (float) option.getDouble("attr_price");
				spec.id = option.getString("id");

				RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(
						R.layout.inflater_radiobutton, null);

				radioButton.setText(option.getString("name"));

				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 5, 10, 5);

				radioButton.setTag(spec);
				radioGroup.addView(radioButton, lp);

			}

			// The listener is given this group's position i in groups.
			radioGroup.setOnCheckedChangeListener(new ResRadioCheckListener(this, i));

			// radioGroups keeps the groups in JSON order; the add-to-cart path in onActivityResult
			// walks them in that order to build goods_attr.
			radioGroups.add(radioGroup);
			linearLayout.addView(radioBoxView);
		}
	}

	/**
	 * Pulling down starts the comments again from the first page.
	 */
	@Override
	public void onRefresh(PullToRefreshView view) {
		refreshData();
	}

	/**
	 * initProductViews must come first because it sets productId and the page-one views;
	 * initListViews then replaces requestHelper with a new HttpRequester, which the detail post
	 * below uses.
	 */
	@Override
	protected void initData() {

		initProductViews();
		initWebView();
		initListViews();

		productLoading.setVisibility(View.VISIBLE);

		// Tag 1 marks the product detail reply for handler.
		requestHelper.postJsonWithTag(ApiConfig.PRODUCT_DETAIL, "type=2" + "&aid=" + productId, null, 1,
				handler);

		shareButton.setOnClickListener(new ResShareClickListener(this));
	}

	/**
	 * Load-more asks for the page after the last one requested; it does not reset the offset.
	 */
	@Override
	public void onLoadMore(PullToRefreshView view) {
		loadNextPage();
	}

	void initProductViews() {
		// ################### handle product views ########
		productLoading = page1.findViewById(R.id.baseweb_loading_indicator);

		nameText = (TextView) page1.findViewById(R.id.name);

		// layouts for swaping
		addLayout = (LinearLayout) page1.findViewById(R.id.addlt);
		selectLayout = (LinearLayout) page1.findViewById(R.id.selectlt);

		// 商品数量显示
		countText = (TextView) page1.findViewById(R.id.count_text);
		pointsText = (TextView) page1.findViewById(R.id.jifen_text);
		
		// 添加到购物车
		addButton = (TextView) page1.findViewById(R.id.add_btn);
		// 商品+—按钮
		minusButton = (ImageView) page1.findViewById(R.id.btn_jian);
		plusButton = (ImageView) page1.findViewById(R.id.btn_jia);
		
		// product description
		descriptionText = (TextView) page1.findViewById(R.id.description);
		// product price
		priceText = (TextView) page1.findViewById(R.id.price);
		
		oldPriceText = (TextView) page1.findViewById(R.id.price_old);
		// setFlags replaces every paint flag, so anti-alias is passed again alongside
		// strike-through.
		oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		productImage = (ImageView) page1.findViewById(R.id.img);
		// Makes the product image a square of half the screen width, e.g. 360 by 360 pixels on a
		// 720-pixel-wide screen.
		ViewGroup.LayoutParams lp = productImage.getLayoutParams();
		lp.width = screenWidth / 2;
		lp.height = screenWidth / 2;
		productImage.setLayoutParams(lp);

		zoomButton = (ImageView) page1.findViewById(R.id.fangda);

		shopLayout = (LinearLayout) page1.findViewById(R.id.btn_shop);
		
		// getStringExtra yields null when "aid" is absent, and that null then replaces the empty
		// default.
		productId = getIntent().getStringExtra("aid");
		countText.setText(quantity + "");
		minusButton.setOnClickListener(new ResMinusClickListener(this));
		plusButton.setOnClickListener(new ResPlusClickListener(this));
		favButton.setOnClickListener(new ResFavClickListener(this));
		addButton.setOnClickListener(new ResAddCartClickListener(this));
		productImage.setOnClickListener(new ResImageClickListener(this));
		shopLayout.setOnClickListener(new ResShopClickListener(this));
	}

	void initWebView() {
		webLoading = page2.findViewById(R.id.baseweb_loading_indicator);

		webView = (WebView) page2.findViewById(R.id.baseweb_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts in this WebView reach the methods this activity exposes to JavaScript
		// through a global object named handler.
		webView.addJavascriptInterface(this, "handler");
		webView.setWebChromeClient(new ResWebChromeClient(this));
		webView.setWebViewClient(new ResWebViewClient(this));
	}

	/**
	 * Creates the requester and comment views, registers this activity for pull-to-refresh and
	 * load-more, then requests the first comment window.
	 */
	void initListViews() {
		requestHelper = new HttpRequester(this);
		commentHelper=new LoadFailedView(page3);
		listView = (ListView) page3.findViewById(R.id.xListView);
		ratingBar = (RatingBar) page3.findViewById(R.id.zongpinfen);
		reviewCountText = (TextView) page3.findViewById(R.id.count);
		pullRefreshView =  (PullToRefreshView) page3.findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnLoadMoreListener(this);
		
		pullRefreshView.setOnPullToRefreshListener(this);
		listView.setOnItemClickListener(itemClickListener);
		reloadData();
	}

	/**
	 * refreshData and reloadData both restart from the first window with tag 0, while loadNextPage
	 * continues from the current offset with tag 2, so the tag differs between a fresh list and a
	 * following page.
	 */
	public void refreshData() {
		pageOffset = 0;
		requestHelper.postJsonWithTag(ApiConfig.COMMENT_LIST, buildPageQuery(), null, 0, listHandler);
	}

	// 重新加载数据
	void reloadData() {
		pageOffset = 0;
		requestHelper.postJsonWithTag(ApiConfig.COMMENT_LIST, buildPageQuery(), null, 0, listHandler);
	}

	// 加载下一页
	public void loadNextPage() {
		requestHelper.postJsonWithTag(ApiConfig.COMMENT_LIST, buildPageQuery(), null, 2, listHandler);
	}

	/**
	 * Each tab passes its page index, 0 to 2, to its click listener.
	 */
	void initTabs() {
		tab1 = (TextView) findViewById(R.id.text1);
		tab2 = (TextView) findViewById(R.id.text2);
		tab3 = (TextView) findViewById(R.id.text3);
		tab1.setOnClickListener(new ResTabClickListener(this, 0));
		tab2.setOnClickListener(new ResTabClickListener(this, 1));
		tab3.setOnClickListener(new ResTabClickListener(this, 2));
	}

	private Handler listHandler = new ResCommentHandler(this);
	
	// 刷新购物车数量
	public void refreshCartBadge() {
		// Uses the shared HttpRequester instance rather than requestHelper; tag 7 marks this as
		// the cart count reply for handler.
		HttpRequester
				.getInstance(context)
				.postJsonWithTag(
						ApiConfig.CART_COUNT,
						"type=1", null, 7,
						handler);
	}

	/**
	 * Acts only when resultCode is 2; requestCode 4 posts buy-now, 5 adds the product with its
	 * chosen specs to the cart, and 6 opens the cart page in Child_Activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 2:
			switch (requestCode) {
			case 4:// 立即购买
				requestHelper.postJsonWithTag(ApiConfig.BUY_NOW,
						"aid="+ productId, null, 2, cartHandler);
				break;
				case 5:
					// Joins the text of the checked button in each group with "|", in radioGroups
					// order; if any group has no choice, a toast asks for one and nothing is sent.
					String goodsAttr = new String();
					RadioButton radioButton;
					for (int i = 0; i < radioGroups.size(); i++) {
						FlowRadioGroup radioGroup = (FlowRadioGroup) radioGroups.get(i);
						int radioButtonId = radioGroup.getCheckedRadioButtonId();
						if (radioButtonId != -1) {
							radioButton = (RadioButton) findViewById(radioButtonId);
							goodsAttr+= radioButton.getText()+"|";
						}else{
							showToast("请选择规格");
							return;
						}
					}
					// Drops the trailing "|"; with no spec groups goodsAttr stays empty.
					if (goodsAttr.length()>0) {
						goodsAttr = goodsAttr.substring(0, goodsAttr.length()-1);
					}
					showLoading("请稍候");
					// Traced: productId 12, quantity 2 and choices Red and XL send
					// cart=12||2&goods_attr=Red|XL, tagged 1 for cartHandler.
					requestHelper.postJsonWithTag(ApiConfig.ADD_CART, "cart="+productId+"||"+quantity+"&goods_attr="+goodsAttr,
							null, 1, cartHandler);
					break;
				case 6:
					Intent intent = new Intent(context, Child_Activity.class);
					intent.putExtra("http_url", ApiConfig.CART_URL);
					startActivity(intent);
					break;
			}
			break;

		}

	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child);
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// initListViews replaces this requester during initData.
		requestHelper = new HttpRequester(context);

		backButton = (ImageView) findViewById(R.id.btn_back);
		shareButton = (ImageView) findViewById(R.id.share_btn);

		backButton.setOnClickListener(new ResBackClickListener(this));
		findViewById(R.id.top_car).setOnClickListener(new ResTopCartClickListener(this));

		initViews();
		initData();
	}

	List radioGroups = new ArrayList();
	View.OnClickListener buyClickListener = new ResBuyClickListener(this);

	/**
	 * The WebView is destroyed before super.onDestroy, and destroyed is true from then on for code
	 * that checks it.
	 */
	@Override
	public void onDestroy() {
		webView.destroy();
		destroyed = true;
		super.onDestroy();
	}

	boolean destroyed = false;

	/**
	 * On every resume, refreshes the cart badge or hides it when logged out, then reloads comments
	 * from the first window.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (BaseApplication.isLoggedIn) {
			refreshCartBadge();
		}else {
			setBadge(0);
		}
		reloadData();
	}

	AdapterView.OnItemClickListener itemClickListener = new ResCommentItemClickListener(this);

	Handler cartHandler = new ResCartHandler(this);

}
