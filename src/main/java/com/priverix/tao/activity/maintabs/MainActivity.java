/*
 * Holds the main tabbed screen and the state its helper classes read: the home and ad containers,
 * the section builder, the user prefs and the two handlers. onCreate finds views, sets listeners
 * and builds five tabs, then requests the home page, the user data and the device location. Home
 * replies go to HomeDataHandler and user replies to MainActivityHandler. Results from the city
 * list and the app directory start a fresh home load.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.BaseTabAcivity;
import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;
import com.priverix.tao.RecommendFragment;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.action.HomeSectionBuilder;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.location.BaiduLocator;

/**
 * The main screen: the home page (tab 0, built from the index reply), the category, daily
 * recommendation, web and account tabs, the city, search and scan buttons and the cart badge.
 */
public class MainActivity extends BaseTabAcivity {
	public UserPrefs userPrefs;
	TextView cityView;
	TextView badgeView;
	LinearLayout homeContainer;
	LinearLayout adContainer;
	/**
	 * userHandler and handler are separate objects, so the tags 1 and 2 each one uses for its
	 * requests never clash.
	 */
	Handler userHandler = new MainActivityHandler(this);
	Handler handler = new HomeDataHandler(this);
	GenericDialog locationDialog;
	HomeSectionBuilder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		userPrefs = UserPrefs.getInstance(context);
		// builder and the containers must be set before loadHome, because HomeDataHandler uses
		// them when the replies arrive.
		builder = new HomeSectionBuilder(this);
		cityView = (TextView) findViewById(R.id.city);
		badgeView = (TextView) findViewById(R.id.cart_badge);
		homeContainer = (LinearLayout) findViewById(R.id.home_container);
		adContainer = (LinearLayout) findViewById(R.id.ad_container);
		cityView.setText(userPrefs.getCity());
		cityView.setOnClickListener(new CityClickListener(this));
		findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));
		findViewById(R.id.scan).setOnClickListener(new GetCodeClickListener(this));
		initTabs(5);
		loadHome();
		loadData();
		new BaiduLocator(this).locate(new MainLocationCallback(this));
	}

	@Override
	protected Fragment createTab(int index) {
		// Indexes 1 to 3 get their own fragments; every other index falls to AccountFragment,
		// which refreshUserInfo relies on when it casts getTab(4).
		switch (index) {
		case 1:
			return new MainTabFragment();
		case 2:
			return new RecommendFragment();
		case 3:
			return new WebFragment();
		default:
			return new AccountFragment();
		}
	}

	/** Asks for the home page's ad and sections, for the region now chosen. */
	void loadHome() {
		// One loading dialog covers both requests; HomeDataHandler closes it only when the tag 1
		// sections reply comes back.
		showLoading("加载中...");
		HttpRequester httpRequester = new HttpRequester(context);
		httpRequester.postJsonWithTag(ApiConfig.INDEX_AD_URL, "type=index_ad", null, 2, handler);
		httpRequester.postJsonWithTag(ApiConfig.INDEX_URL, "", null, 1, handler);
	}

	/** The cart badge and the user's roles. */
	void loadData() {
		refreshUserInfo();
	}

	/** The app grid's last cell: the app directory. */
	View.OnClickListener directoryOpener() {
		return new DirectoryOpenListener(this);
	}

	/**
	 * The dialog is kept in locationDialog; confirming hands the located province, city and
	 * district to LocationConfirmListener.
	 */
	void showLocationDialog(String province, String city, String district) {
		locationDialog = GenericDialog.build(context, "定位", "系统定位到您在" + city + "，是否切换？", "切换",
				new LocationConfirmListener(this, province, city, district), "取消", null);
		locationDialog.show();
	}

	public void setBadge(int count) {
		badgeView.setText(String.valueOf(count));
		// Zero or a negative count hides the badge, so a logged-out user never sees one.
		badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public void refreshCart() {
		// A logged-out user triggers no request, and the badge is cleared at once.
		if (BaseApplication.isLoggedIn)
			HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 1, userHandler);
		else
			setBadge(0);
	}

	/** The cart badge, the roles, and the account tab when it is open. */
	public void refreshUserInfo() {
		refreshCart();
		if (BaseApplication.isLoggedIn)
			HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.USER_ROLE_URL, "", null, 2, userHandler);
		if (getTab(4) != null)
			((AccountFragment) getTab(4)).refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CityList has stored the region it returns.
		if (requestCode == 101 && resultCode == 101) {
			cityView.setText(userPrefs.getCity());
			loadHome();
		} else if (requestCode == 1 && resultCode == 1) {
			loadHome();
		}
	}
}
