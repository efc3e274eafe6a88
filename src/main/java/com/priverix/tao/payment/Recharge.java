/*
 * Drives a balance recharge through two layouts swapped by visibility, and back from step two
 * returns to step one instead of closing. onCreate fixes a seconds timestamp, then requests the
 * method list and the pay info, both answered by RechargeHandler. orderId and orderPrice hold the
 * recharge order that step two pays, and nothing in this class sets them. Alipay results go to
 * AlipayResultHandler, and WeChat results go to that same object.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

/**
 * Recharges the balance. Step one picks a method (the rows the server offers, tag 6) and creates a
 * recharge order (tag 0), or charges a card at once (tag 4); step two pays the order: box 1 Alipay
 * (tag 1), box 2 WeChat Pay (tag 5), box 4 quick pay (tag 7). On entry, a user with no pay
 * password is asked to set one (tag 2, then 3); cancelling that closes the page.
 */
public class Recharge extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as type on both the method-list and order-creation requests.
	 */
	static final String TYPE = "recharge";
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	CheckBox checkBox4;
	EditText amountEdit;
	EditText cardEdit;
	EditText cardPasswordEdit;
	TextView orderIdText;
	TextView orderTimeText;
	TextView orderPriceText;
	LinearLayout stepOneLayout;
	LinearLayout stepTwoLayout;
	String orderId;
	String orderPrice;
	String timestamp;
	Dialog passwordDialog;
	/**
	 * Receives every server reply, keyed by the tags named above.
	 */
	Handler requestHandler = new RechargeHandler(this);
	Handler payHandler = new AlipayResultHandler(this);
	/**
	 * WeChat results share the Alipay result handler object, not a handler of their own.
	 */
	Handler wxPayHandler = payHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Seconds since the epoch as text, e.g. 1234567 ms gives "1234"; fixed for the page's life
		// and added to each Alipay order it starts.
		timestamp = System.currentTimeMillis() / 1000 + "";
		initViews();
		bindListeners();
		showLoading("请稍候");
		HttpRequester http = HttpRequester.getInstance(context);
		http.postJsonWithTag(ApiConfig.chargeTypeUrl, "type=" + TYPE, null, 6, requestHandler);
		http.postJsonWithTag(ApiConfig.payInfoUrl, "", null, 2, requestHandler);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText("余额充值");
		stepOneLayout = (LinearLayout) findViewById(R.id.lt_step_1);
		stepTwoLayout = (LinearLayout) findViewById(R.id.lt_step_2);
		amountEdit = (EditText) findViewById(R.id.editText1);
		cardEdit = (EditText) findViewById(R.id.Cardet);
		cardPasswordEdit = (EditText) findViewById(R.id.Pwdet);
		orderIdText = (TextView) findViewById(R.id.tvorder_id);
		orderTimeText = (TextView) findViewById(R.id.tvorder_time);
		orderPriceText = (TextView) findViewById(R.id.tvorder_price);
		checkBox1 = (CheckBox) findViewById(R.id.box1);
		checkBox2 = (CheckBox) findViewById(R.id.box2);
		checkBox3 = (CheckBox) findViewById(R.id.box3);
		checkBox4 = (CheckBox) findViewById(R.id.box4);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.order_btn).setOnClickListener(this);
		findViewById(R.id.order_sure).setOnClickListener(this);
		checkBox1.setOnCheckedChangeListener(new Box1CheckedListener(this));
		checkBox2.setOnCheckedChangeListener(new Box2CheckedListener(this));
		checkBox3.setOnCheckedChangeListener(new Box3CheckedListener(this));
		checkBox4.setOnCheckedChangeListener(new Box4CheckedListener(this));
	}

	public void onClick(View v) {
		// Taps too close together are dropped, so a double tap cannot send a request twice.
		if (ToastUtils.isFastDoubleClick())
			return;
		HttpRequester http = HttpRequester.getInstance(context);
		switch (v.getId()) {
		case R.id.btn_back:
			// Back steps from step two to step one before it ever closes the page.
			if (stepTwoLayout.getVisibility() == View.VISIBLE) {
				stepTwoLayout.setVisibility(View.GONE);
				stepOneLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.order_btn:
			String amount = amountEdit.getText().toString().trim();
			// Box 3, the card path, is checked first and ignores the amount. The other path needs
			// box 1, 2 or 4 checked and a non-blank amount, which is sent as typed.
			if (checkBox3.isChecked()) {
				String card = cardEdit.getText().toString().trim();
				String pwd = cardPasswordEdit.getText().toString().trim();
				if (card.equals("")) {
					showToast("请输入卡号");
				} else if (pwd.equals("")) {
					showToast("请输入密码");
				} else {
					showLoading("请稍候");
					// The card password is encoded before sending, and the user name comes from
					// BaseApplication.
					http.postJsonWithTag(ApiConfig.cardChargeUrl, "count=1&kahao=" + card + "&password="
							+ PasswordEncoder.encode(pwd) + "&username=" + BaseApplication.userName, null, 4, requestHandler);
				}
			} else if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox4.isChecked()) {
				showToast("请选择充值方式");
			} else if (amount.equals("")) {
				showToast("请输入金额");
			} else {
				showLoading("请稍候");
				http.postJsonWithTag(ApiConfig.chargeOrderUrl, "type=" + TYPE + "&count=1&price=" + amount, null, 0,
						requestHandler);
			}
			break;
		case R.id.order_sure:
			// All three methods send the same URL and body, and only the tag differs; with none of
			// boxes 1, 2 or 4 checked, nothing is sent.
			String order = "count=1&price=" + orderPrice + "&order_id=" + orderId;
			if (checkBox1.isChecked())
				http.postJsonWithTag(ApiConfig.orderPayUrl, order, null, 1, requestHandler);
			else if (checkBox2.isChecked())
				http.postJsonWithTag(ApiConfig.orderPayUrl, order, null, 5, requestHandler);
			else if (checkBox4.isChecked())
				http.postJsonWithTag(ApiConfig.orderPayUrl, order, null, 7, requestHandler);
			break;
		}
	}

	/** Asks for a new pay password twice; cancelling closes the page (RechargeCancelListener). */
	void showPasswordDialog() {
		// A new dialog is built on each call and replaces the field, so passwordDialog always
		// refers to the latest one.
		passwordDialog = new Dialog(context);
		passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		passwordDialog.setContentView(R.layout.charge_password_dialog);
		// Outside taps can't cancel it, but btn1 cancels it explicitly, which fires
		// RechargeCancelListener.
		passwordDialog.setCanceledOnTouchOutside(false);
		EditText et = (EditText) passwordDialog.findViewById(R.id.ed_password_1);
		EditText et1 = (EditText) passwordDialog.findViewById(R.id.ed_password_2);
		passwordDialog.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				passwordDialog.cancel();
			}
		});
		// btn2's listener gets both password fields.
		passwordDialog.findViewById(R.id.btn2).setOnClickListener(new PasswordSetClickListener(this, et, et1));
		passwordDialog.setOnCancelListener(new RechargeCancelListener(this));
		passwordDialog.show();
	}

	void showSuccessDialog(String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.charge_success_dialog);
		// Unlike the password dialog, this one also closes on an outside tap.
		dialog.setCanceledOnTouchOutside(true);
		((TextView) dialog.findViewById(R.id.txt_concent)).setText(msg);
		dialog.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Quick pay (box 4): the order goes to Alipay. */
	void payOrder(String orderNo, String price) {
		// Subject and body use the same fixed text, and the card password field is handed over so
		// PaymentTask clears it.
		new PaymentTask(this, orderNo, "余额充值", "余额充值", price, cardPasswordEdit, timestamp).start();
	}
}
