/*
 * Shows one server page in a WebView with JavaScript on, at the address the caller passes in. The
 * page's WebViewClient is kept so results that come back to this activity can be handed to it. The
 * back button walks the page history before it closes the screen.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;

/**
 * A web page of the server: the address in the extra "http_url" (relative to the API address),
 * loaded with the common request headers, the token among them.
 */
public class Child_Activity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	View loadingIndicator;
	TextView titleView;
	ChildWebClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child);
		webView = (WebView) findViewById(R.id.baseweb_webview);
		loadingIndicator = findViewById(R.id.baseweb_loading_indicator);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is kept in a field because onActivityResult passes each result on to it;
		// without it those results would be lost.
		webView.setWebViewClient(client = new ChildWebClient(this));
		webView.loadUrl(HttpRequester.toApiUrl(getIntent().getStringExtra("http_url")),
				HttpRequester.getInstance(this).buildCommonParams());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		client.onActivityResult(requestCode, resultCode);
	}

	@Override
	public void onClick(View v) {
		// Back first steps through pages already visited in the WebView; the activity finishes
		// only when no history is left.
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}
}
