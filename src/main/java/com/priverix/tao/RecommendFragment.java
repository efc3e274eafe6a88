/*
 * Shows the recommendation page in a WebView, loaded with the common request parameters as extra
 * headers. RecommendWebClient handles page events and app actions. Page script calls get through
 * window.handler to set up the title button. The back button steps back only when the page is not
 * the home page. onActivityResult finishes flows that waited on another screen: request 0 reloads,
 * 5 resends the cart after login, and 6 opens the cart.
 */
package com.priverix.tao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.HttpRequester;

public class RecommendFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	protected WebView webView;
	TextView titleView;
	TextView setButton;
	ImageView backButton;
	View loadingView;
	/**
	 * True while the loaded page is the home page, as set by RecommendWebClient.onPageBegin. The back
	 * button navigates only when this is false.
	 */
	boolean onHomePage = true;
	protected String homeUrl = "";

	/**
	 * Receives add-to-cart replies, both direct ones with tag 1 and retries after login with tag
	 * 3.
	 */
	Handler cartHandler = new RecommendResponseHandler(this);
	
	/**
	 * Payload from the page's last add-to-cart request, kept so it can be resent after login
	 * returns.
	 */
	String cartData = "";
	
	@Override
	protected void initViews() {
		loadingView = findView(R.id.baseweb_loading_indicator);
		webView = (WebView)findView(R.id.baseweb_webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to page script as window.handler; on newer platform levels only
		// methods annotated @JavascriptInterface, here get, are callable.
		this.webView.addJavascriptInterface(this, "handler");

		this.titleView = (TextView) findView(R.id.title);
		this.backButton =(ImageView)findView(R.id.btn_back);
		this.setButton = (TextView) findView(R.id.btn_set);
		this.backButton.setVisibility(ImageView.INVISIBLE);
	}

    Handler titleHandler = new RecommendTitleHandler(this);


	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		this.titleView.setText("每日推荐");
		this.webView.setWebViewClient(new RecommendWebClient(
				this));
	}

	@Override
	protected void loadData() {
		webView.loadUrl(HttpRequester.toApiUrl(homeUrl), HttpRequester.getInstance(context).buildCommonParams());
	}

	/** The page's title button, "label||altLabel||jsCallback"; a page without one sends nothing else. */
	@android.webkit.JavascriptInterface
	public void get(String text) {
		// Example: "Edit||Done||save()" has two separators, so it is posted; "Edit||Done" has one
		// and is ignored. The message goes through titleHandler because script-bridge calls arrive
		// off the UI thread.
		if (text != null && text.indexOf("||") != text.lastIndexOf("||"))
			titleHandler.obtainMessage(0, text).sendToTarget();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode){
		case 0:
			switch (resultCode){
			// Result 3 from the order screen started by openOrder reloads the page.
			case 3:
				webView.reload();
				break;
			}
			break;
		case 5:
			switch (resultCode){
			case 2:
				// Request 5 was started by login when the user was logged out; result 2 resends
				// the stored cartData with tag 3.
				showLoading("请稍候");
				HttpRequester httpRequester = new HttpRequester(this.context);
				httpRequester.postJsonWithTag(ApiConfig.ADD_CART_URL, "cart="+this.cartData, null, 3,
						cartHandler);
				break;
			}
			break;
		case 6:
			switch (resultCode){
			case 2:
				// Request 6 was started by openCart; result 2 opens the cart page in a child
				// activity.
				Intent intent = new Intent(this.context,
						Child_Activity.class);
				intent.putExtra("http_url",
						ApiConfig.CART_URL);
				startActivity(intent);
				break;
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (!onHomePage)
				this.webView.goBack();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeUrl = ApiConfig.RECOMMEND_URL;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.child, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroy() {
		this.webView.destroy();
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
