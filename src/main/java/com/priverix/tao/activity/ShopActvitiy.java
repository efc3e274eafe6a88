/*
 * Shows one shop and its goods, one page at a time. reload asks for page 1 (tag 1) and onLoadMore
 * asks for the following pages (tag 4). ShopDataHandler takes those replies and the cart count
 * (tag 5), then calls back into onProductsLoaded, the category builders and setBadge. Login
 * results come back through onActivityResult, which either retries a pending add to cart or opens
 * the page that asked for the login.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.adapter.ShopSimpleAdapter;
import com.priverix.tao.bean.ShopCategory;
import com.priverix.tao.bean.ShopProduct;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.MoMoRefreshListView;
import com.priverix.tao.view.OnListLoadMoreListener;
import com.priverix.tao.view.OnListRefreshListener;

import java.util.ArrayList;

/**
 * A shop (extra shop_id): its header, its categories (a grid for style 1, a list in the filter
 * panel for style 2, a row otherwise) and its goods, a page at a time. Replies go to
 * ShopDataHandler (tag 1 first page, 4 more, 5 cart count) and ShopResultHandler (add to cart).
 */
public class ShopActvitiy extends BaseActivity implements OnListRefreshListener, OnListLoadMoreListener {
	View emptyView, filterPanel, bannerView, gridTab, listTab, flowTab;
	MoMoRefreshListView productListView;
	ArrayList<ShopProduct> productList = new ArrayList<>();
	ShopSimpleAdapter adapter;
	/**
	 * page is the last page requested; onLoadMore compares it with totalPage to decide whether to
	 * ask for more.
	 */
	int totalPage, shopType, page = 1, shopId;
	ImageView shopLogoImage, backgroundImage;
	TextView titleView, addressView, countView, badgeText;
	RatingBar ratingBar;
	ViewGroup gridContainer, listContainer, flowContainer;
	/**
	 * When not null, an add to cart is waiting for login, and onActivityResult for request 5
	 * resends it.
	 */
	String cartId;
	/**
	 * Sent as shop_cat_id on every goods request; starts as "0".
	 */
	String selectedCategoryId = "0";
	ShopDataHandler dataHandler = new ShopDataHandler(this);
	Handler resultHandler = new ShopResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		emptyView = findViewById(R.id.empty);
		filterPanel = findViewById(R.id.filter_panel);
		bannerView = findViewById(R.id.banner);
		gridTab = findViewById(R.id.grid_tab);
		listTab = findViewById(R.id.list_tab);
		flowTab = findViewById(R.id.flow_tab);
		productListView = (MoMoRefreshListView) findViewById(R.id.list);
		shopLogoImage = (ImageView) findViewById(R.id.shop_logo);
		backgroundImage = (ImageView) findViewById(R.id.shop_background);
		titleView = (TextView) findViewById(R.id.shop_name);
		addressView = (TextView) findViewById(R.id.shop_address);
		countView = (TextView) findViewById(R.id.shop_count);
		badgeText = (TextView) findViewById(R.id.badgeview);
		ratingBar = (RatingBar) findViewById(R.id.shop_stars);
		gridContainer = (ViewGroup) findViewById(R.id.grid_container);
		listContainer = (ViewGroup) findViewById(R.id.list_container);
		flowContainer = (ViewGroup) findViewById(R.id.flow_container);
		// A missing extra gives shop id 0, which is still sent to the server.
		shopId = getIntent().getIntExtra("shop_id", 0);
	}

	@Override
	protected void initData() {
		productListView.setOnRefreshListener(this);
		productListView.setOnLoadMoreListener(this);
		listTab.setOnClickListener(new ShopToggleClickListener(this));
		findViewById(R.id.top_car).setOnClickListener(new ShopActionClickListener(this));
		findViewById(R.id.shop_home).setOnClickListener(new ShopChildClickListener(this));
		showLoading("加载中...");
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the badge catches up after the cart or login
		// screens.
		refreshCart();
	}

	/** The first page of the selected category. */
	void reload() {
		// Resetting page before the request keeps later load-more calls counting from 1, not from
		// the old category's position.
		page = 1;
		HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.SHOP_DETAIL, "shop_id=" + shopId
				+ "&shop_cat_id=" + selectedCategoryId + "&p=1", null, 1, dataHandler);
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void onLoadMore() {
		// With totalPage 3 and page 3, loading stops here; with page 2, page becomes 3 and page 3
		// is requested.
		if (page >= totalPage) {
			productListView.stopLoadMore();
			productListView.setNoMoreData();
			return;
		}
		// page is raised before the request, so the query asks for the page just counted.
		page++;
		HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.SHOP_DETAIL, "shop_id=" + shopId
				+ "&shop_cat_id=" + selectedCategoryId + "&p=" + page, null, 4, dataHandler);
	}

	/** After a page: the empty state, and whether more pages remain. */
	void onProductsLoaded() {
		// The empty view follows the whole accumulated list, not the last page alone.
		emptyView.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
		if (page >= totalPage)
			productListView.setNoMoreData();
		else
			productListView.setHasMoreData();
	}

	void buildGridCategories(ViewGroup container, ArrayList<ShopCategory> categories, String current) {
		LinearLayout row = null;
		for (int i = 0; i < categories.size(); i++) {
			// Starts a new row every fourth item, so 10 categories give rows of 4, 4 and 2. The
			// row is never null when used, because i 0 always creates one.
			if (i % 4 == 0) {
				row = new LinearLayout(this);
				container.addView(row);
			}
			TextView item = categoryView(categories.get(i), current);
			item.setOnClickListener(new ShopCategoryClickListener(this, categories.get(i).value));
			// A width of 0 with weight 1 splits each row evenly among its cells.
			row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	void buildListCategories(ViewGroup container, ArrayList<ShopCategory> categories, String current) {
		for (ShopCategory category : categories) {
			TextView item = categoryView(category, current);
			item.setOnClickListener(new ShopFilterClickListener(this, category.value));
			container.addView(item);
		}
	}

	private TextView categoryView(ShopCategory category, String current) {
		TextView item = new TextView(this);
		item.setText(category.name);
		item.setGravity(Gravity.CENTER);
		item.setPadding(16, 16, 16, 16);
		// The category whose value equals current gets the theme color; all others get shop_text.
		item.setTextColor(getResources().getColor(category.value.equals(current) ? R.color.theme : R.color.shop_text));
		return item;
	}

	public void setBadge(int num) {
		// A count of zero or less hides the badge; above 99, for example 100, it shows "..."
		// instead of the number.
		if (num <= 0) {
			badgeText.setVisibility(View.GONE);
		} else {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(num > 99 ? "..." : num + "");
		}
	}

	/** The cart count for the badge (tag 5), when logged in. */
	void refreshCart() {
		// A logged-out user gets a cleared badge and no request.
		if (BaseApplication.isLoggedIn)
			HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 5, dataHandler);
		else
			setBadge(0);
	}

	void openCart() {
		if (BaseApplication.isLoggedIn) {
			Intent intent = new Intent(context, Child_Activity.class);
			intent.putExtra("http_url", ApiConfig.CART_URL);
			startActivity(intent);
		} else {
			// Request 6: a successful login (result 2) opens the cart from onActivityResult.
			startActivityForResult(new Intent(context, LoginActivity.class), 6);
		}
	}

	/**
	 * Opens a product as the app's links go (HomeSectionBuilder.startLinkActivity): 3 the goods
	 * page, 5 a shop, 1 a web page; an empty link does nothing.
	 */
	public void openProduct(ShopProduct product) {
		// An empty link value returns before the link type is parsed.
		if (product.getLinkValue().equals(""))
			return;
		Intent intent = null;
		// Link types other than 1, 3 and 5 leave intent null, so nothing opens.
		switch (Integer.parseInt(product.getLinkType())) {
		case 1:
			intent = new Intent(context, Child_Activity.class).putExtra("http_url", product.getLinkValue());
			break;
		case 3:
			intent = new Intent(context, ResActivity.class).putExtra("aid", product.getLinkValue());
			break;
		case 5:
			intent = new Intent(context, ShopActvitiy.class).putExtra("shop_id", Integer.parseInt(product.getLinkValue()));
			break;
		}
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Login (result 2) for request 5 retries the add when a cart button asked for it, else opens
	 * the shop page that asked; for request 6 it opens the cart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Anything other than result 2 (cancel included) is ignored.
		if (resultCode != 2)
			return;
		if (requestCode == 5 && cartId != null) {
			new ShopCartCallback(dataHandler).onAddToCart(cartId);
		} else if (requestCode == 5) {
			// A null view is passed, so this reruns the shop-home action without a tapped view.
			new ShopChildClickListener(this).onClick(null);
		} else if (requestCode == 6) {
			openCart();
		}
	}
}
