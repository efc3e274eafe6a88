/*
 * Runs a two-step recharge screen that creates a charge order and then pays it. onCreate reads the
 * "type" extra into payType, requests the available charge types, and wires the back button, the
 * two order buttons and five pay-method checkboxes. In step one, order_btn builds a request from
 * the first checked box. In step two, order_sure pays the order using orderId and orderPrice, or
 * opens the pay-info or bill flows. Every HTTP call in this class reports to the same handler h1
 * and passes a different integer tag per request kind; helper listener classes drive the dialogs.
 */
package com.priverix.tao.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

public class MoneyPayment extends BaseActivity implements View.OnClickListener{
	/**
	 * The two step panels are toggled by both the back button and the hardware back key, so step
	 * two always returns to step one before the screen finishes.
	 */
	LinearLayout stepOneLayout; 
	LinearLayout stepTwoLayout; 
	EditText amountEdit;
	EditText amountEdit2;
	/**
	 * The five boxes select the pay method; both onClick branches test them in order 1 to 5, so
	 * the first checked box wins if several are checked.
	 */
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	CheckBox checkBox4; 
	CheckBox checkBox5;
	private EditText cardEdit;
	private EditText pwdEdit;
	Dialog passwordDialog;
	Dialog billDialog;
	private TextView order_btn;
	private TextView order_sure;
	TextView tvorder_id;
	TextView tvorder_time;
	TextView tvorder_price;
	/**
	 * orderId and orderPrice are read by the order_sure requests but not assigned anywhere in this
	 * class, so they must be filled in before that button is used.
	 */
	String orderId;
	String orderPrice;
	private ImageView Backbtn; 
	/**
	 * payType comes from the launching intent and is put unencoded into request bodies; when it
	 * contains "21:order_id:" the amount fields may be left empty.
	 */
	String payType;
	/**
	 * Seconds since the epoch as a decimal string, taken once in onCreate; for example 5000 ms
	 * gives "5".
	 */
	String timestamp;
	/**
	 * Built when the activity object is constructed, from the server URL joined to the pay path
	 * with a single slash.
	 */
	final String baseUrl = ApiConfig.getServerUrl()+"/"+ApiConfig.payPath;

	/**
	 * A tap outside dismisses this result dialog; its only button gets both the activity and the
	 * dialog so the listener can close it.
	 */
	final void showDialog(String msg) {  
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.charge_success_dialog);
		dialog.setCanceledOnTouchOutside(true);
		TextView txt_concent = (TextView) dialog.findViewById(R.id.txt_concent);
		txt_concent.setText(msg);
		View btn1 = dialog.findViewById(R.id.btn1);
		btn1.setOnClickListener(new SuccessDialogListener(this, dialog));  
		dialog.show();
	}

	/**
	 * Touching outside does not dismiss this dialog, so it closes only through a button or back.
	 * Back triggers MoneyPaymentCancelListener.
	 */
	final void showPasswordDialog() {  
		// A new password dialog is built on every call, and the field keeps only the latest one,
		// unlike billDialog, which is built once.
		passwordDialog = new Dialog(context);
		passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		passwordDialog.setContentView(R.layout.charge_password_dialog);
		passwordDialog.setCanceledOnTouchOutside(false);
		final EditText et = (EditText) passwordDialog.findViewById(R.id.ed_password_1);
		final EditText et1 = (EditText) passwordDialog.findViewById(R.id.ed_password_2);
		View btn1 = passwordDialog.findViewById(R.id.btn1);
		btn1.setOnClickListener(new PasswordCancelClickListener(this));  

		View btn2 = passwordDialog.findViewById(R.id.btn2);
		// Both password fields go to the confirm listener, which receives the raw EditText views
		// rather than their text.
		btn2.setOnClickListener(new PasswordSetClickListener(this, et, et1));  
		passwordDialog.setOnCancelListener(new MoneyPaymentCancelListener(this));
		passwordDialog.show();
	}

	/**
	 * The pay dialog is local and rebuilt each time; the confirm listener gets only the password
	 * field, while the cancel listener gets the dialog so it can close it.
	 */
	final void showPayDialog() {  
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.charge_pay_dialog);
		dialog.setCanceledOnTouchOutside(true);
		final EditText et = (EditText) dialog.findViewById(R.id.ed_password);
		View btn1 = dialog.findViewById(R.id.btn1);
		btn1.setOnClickListener(new PayDialogCancelListener(this, dialog));  

		View btn2 = dialog.findViewById(R.id.btn2);
		btn2.setOnClickListener(new PayDialogConfirmListener(this, et));  
		dialog.show();
	}

	private void showBillDialog(){
		// Built only on first use and then reused, so any bill code typed earlier is still in the
		// field when the dialog is shown again.
		if(billDialog == null){		
			billDialog = new Dialog(context);
			billDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			billDialog.setContentView(R.layout.bill_dialog);
			billDialog.setCanceledOnTouchOutside(true);
			final EditText et = (EditText) billDialog.findViewById(R.id.bill_code);
			View btn1 = billDialog.findViewById(R.id.btn1);
			btn1.setOnClickListener(new BillDialogCancelListener(this));  

			View btn2 = billDialog.findViewById(R.id.btn2);
			btn2.setOnClickListener(new BillDialogConfirmListener(this, et));	
		}
		billDialog.show();
	}

	Handler h1 = new MoneyPaymentHandler(MoneyPayment.this); 	
	Handler payHandler = new AlipayResultHandler(MoneyPayment.this);

	public void onClick(View v) {
		// Rapid repeat taps are dropped before any branch runs, which stops duplicate order or
		// payment requests.
		if(ToastUtils.isFastDoubleClick()){
			return;
		}

		switch (v.getId()) {
		case R.id.btn_back:    
			// The back button behaves like the hardware back key handled in onKeyDown: leave step
			// two first, and finish only from step one.
			if (stepTwoLayout.getVisibility() == View.VISIBLE){
				stepTwoLayout.setVisibility(View.GONE);
				stepOneLayout.setVisibility(View.VISIBLE);				
			} else {
				finish();

			}		    
			break;
		case R.id.order_btn:
			// getCurrentFocus can return null when no view has focus; the exception is swallowed
			// so the order request still goes out.
			try{
				InputMethodManager inManger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
				inManger.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception localException) {

			}

			if (checkBox1.isChecked()){
				// the amount may stay empty when the type already carries an order id
				if (amountEdit.getText().toString().trim().equals("")&&payType.indexOf("21:order_id:")==-1){
					showToast("请输入金额");
				} else {										// Http请求
					showLoading("请稍候");
					final HttpRequester http = HttpRequester.getInstance(context);
					// Tag 0 marks the charge-order request; the trimmed amount is appended without
					// encoding.
					http.postJsonWithTag(ApiConfig.chargeOrderUrl, "type="+payType+"&count=1&price="+amountEdit.getText().toString().trim(), null, 0, h1);
				}
			}
			else if (checkBox2.isChecked()){
				if (amountEdit2.getText().toString().trim().equals("")&&payType.indexOf("21:order_id:")==-1){
					showToast("请输入金额");
				} else {										// Http请求
					showLoading("请稍候");
					final HttpRequester http = HttpRequester.getInstance(context);
					http.postJsonWithTag(ApiConfig.chargeOrderUrl, "type="+payType+"&count=1&price="+amountEdit2.getText().toString().trim(), null, 0, h1);
				}
			}
			else if (checkBox3.isChecked()){
				// Card top-up needs both card number and password; the password is sent through
				// PasswordEncoder, and the user name comes from BaseApplication.
				final String cardNumber = cardEdit.getText().toString().trim();
				final String password = pwdEdit.getText().toString().trim();
				if (cardNumber.equals("")){
					showToast("请输入卡号");
				}else if (password.equals("")){
					showToast("请输入密码");
				}else {									// Http请求
					showLoading("请稍候");
					final HttpRequester http = HttpRequester.getInstance(context);
					http.postJsonWithTag(ApiConfig.cardChargeUrl, "count=1&kahao="+cardNumber+"&password="
							+PasswordEncoder.encode(password)+"&username="+BaseApplication.userName, null, 4, h1);
				}
			}
			else if (checkBox4.isChecked()){
				// Methods 4 and 5 create the charge order from payType alone, without a price
				// field.
				showLoading("请稍候");
				final HttpRequester http = HttpRequester.getInstance(context);
				http.postJsonWithTag(ApiConfig.chargeOrderUrl, "type="+payType+"&count=1".trim(), null,0, h1);
			}
			else if (checkBox5.isChecked()){
				showLoading("请稍候");
				final HttpRequester http = HttpRequester.getInstance(context);
				http.postJsonWithTag(ApiConfig.chargeOrderUrl, "type="+payType+"&count=1", null, 0, h1);
			} else {
				showToast("请选择充值方式");
			}
			break;
		// The second step maps the chosen method to its action: box 1 uses tag 1; boxes 2 and 3
		// send the same body with tag 5; box 4 fetches pay info; box 5 opens the bill dialog; with
		// no box checked nothing happens.
		case R.id.order_sure:    
			if (checkBox1.isChecked()){
				final HttpRequester http = HttpRequester.getInstance(context);
				http.postJsonWithTag(ApiConfig.orderPayUrl, "count=1&price="+orderPrice+"&order_id="+orderId, null, 1, h1);
			}
			else if (checkBox2.isChecked()){
				final HttpRequester http = HttpRequester.getInstance(context);
				http.postJsonWithTag(ApiConfig.orderPayUrl, "count=1&price="+orderPrice+"&order_id="+orderId, null, 5, h1);
			}
			else if (checkBox3.isChecked()){
				final HttpRequester http = HttpRequester.getInstance(context);
				http.postJsonWithTag(ApiConfig.orderPayUrl, "count=1&price="+orderPrice+"&order_id="+orderId, null, 5, h1);
			}
			else if (checkBox4.isChecked()){
				requestPayInfo();
			}
			else if (checkBox5.isChecked()){
				showBillDialog();
			} 
			break;
		} 

	}

	/**
	 * Sends an empty body with tag 2 to the pay-info endpoint.
	 */
	private void requestPayInfo(){			
		HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.payInfoUrl, "", null, 2, h1);
	}

	/**
	 * Both hooks are left empty because onCreate looks up and wires every view itself.
	 */
	@Override
	protected void initViews() {}

	@Override
	protected void bindListeners() {}

	/**
	 * Only request code 1 is handled; success and failure each show a toast and close the screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){  
		super.onActivityResult(requestCode, resultCode, intent);   
		if (requestCode== 1){     
			if (resultCode==Activity.RESULT_OK){     
				showToast("支付成功");     
				finish();
			} else {
				showToast("支付失败");     
				finish();
			}   
		} 
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_money_payment); 
		timestamp = System.currentTimeMillis()/1000 +"";
		payType = getIntent().getStringExtra("type");
		stepOneLayout = (LinearLayout)findViewById(R.id.lt_step_1);
		stepTwoLayout = (LinearLayout)findViewById(R.id.lt_step_2);
		Backbtn = (ImageView)findViewById(R.id.btn_back);
		amountEdit = (EditText)findViewById(R.id.editText1);
		amountEdit2 = (EditText)findViewById(R.id.editText2);
		cardEdit = (EditText)findViewById(R.id.Cardet);
		pwdEdit = (EditText)findViewById(R.id.Pwdet);
		order_btn = (TextView) findViewById(R.id.order_btn);
		order_sure = (TextView) findViewById(R.id.order_sure);
		tvorder_id = (TextView) findViewById(R.id.tvorder_id);
		tvorder_time = (TextView) findViewById(R.id.tvorder_time);
		tvorder_price = (TextView) findViewById(R.id.tvorder_price);
		checkBox1 = (CheckBox)findViewById(R.id.box1);
		checkBox2 = (CheckBox)findViewById(R.id.box2);
		checkBox3 = (CheckBox)findViewById(R.id.box3);
		checkBox4 = (CheckBox)findViewById(R.id.box4);
		checkBox5 = (CheckBox)findViewById(R.id.box5);
		Backbtn.setOnClickListener(this);
		order_btn.setOnClickListener(this);
		order_sure.setOnClickListener(this);

		// The loading indicator goes up before the charge-type request (tag 6) is sent.
		showLoading("请稍候");
		final HttpRequester http = HttpRequester.getInstance(context);
		http.postJsonWithTag(ApiConfig.chargeTypeUrl, "type="+payType, null, 6, h1);
		// Each box gets its own PayMethodCheckedListener instance bound to this activity.
		checkBox1.setOnCheckedChangeListener(new PayMethodCheckedListener(this));  
		checkBox2.setOnCheckedChangeListener(new PayMethodCheckedListener(this));  
		checkBox3.setOnCheckedChangeListener(new PayMethodCheckedListener(this));  
		checkBox4.setOnCheckedChangeListener(new PayMethodCheckedListener(this));  
		checkBox5.setOnCheckedChangeListener(new PayMethodCheckedListener(this));  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of the back key is consumed; every other key goes to the default
		// handling.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) { 
			if (stepTwoLayout.getVisibility() == View.VISIBLE){
				stepTwoLayout.setVisibility(View.GONE);
				stepOneLayout.setVisibility(View.VISIBLE);				
			} else 	{
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	} 
}
