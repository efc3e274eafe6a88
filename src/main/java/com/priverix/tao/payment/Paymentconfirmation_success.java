/*
 * Shows a paid order and lets the user share it. onCreate registers with the WeChat API and asks
 * paySuccessUrl about the order from the "order_id" extra. The share button preloads picUrl, and
 * both the reply and the loaded picture go to PaymentSuccessHandler, under tags 1 and 2.
 */
package com.priverix.tao.payment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.wxapi.WxPayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * A paid order's page (extra "order_id"): its state and info rows (tag 1), and a share of it to
 * WeChat Moments with its picture as thumbnail (tag 2).
 */
public class Paymentconfirmation_success extends BaseActivity implements View.OnClickListener {
	/**
	 * The share fields start empty; nothing in this class sets them.
	 */
	String picUrl = "";
	String shareUrl = "";
	String shareContent = "";
	LinearLayout infoContainer;
	IWXAPI wxApi;
	Handler handler = new PaymentSuccessHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentconfirmation_success);
		((TextView) findViewById(R.id.title)).setText("支付结果");
		infoContainer = (LinearLayout) findViewById(R.id.info_container);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		// The API object is created and registered once here, and the share button registers it
		// again to test for WeChat.
		wxApi = WXAPIFactory.createWXAPI(this, WxPayTask.APP_ID);
		wxApi.registerApp(WxPayTask.APP_ID);
		showLoading("加载中");
		HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.paySuccessUrl,
				"order_id=" + getIntent().getStringExtra("order_id"), null, 1, handler);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.share_btn:
			// The picture becomes the share's thumbnail (tag 2); WeChat's absence is told at once.
			ImageLoader.getInstance().preload(context, picUrl, 2, handler, 100);
			// registerApp returning false is taken as WeChat missing, but the picture preload has
			// already started by then.
			if (!wxApi.registerApp(WxPayTask.APP_ID))
				showToast("未安装微信，无法分享");
			break;
		}
	}

	/**
	 * Transaction key made of type and the current milliseconds, e.g. "img" at 12345 ms gives
	 * "img12345".
	 */
	String buildTransaction(String type) {
		return type + System.currentTimeMillis();
	}
}
