/*
 * Drives the MoneyPayment page from request replies. arg1 picks the branch, and apart from the
 * dialog closing in tags 3 and 4, work happens only when arg2 is 200 and msg.obj holds a
 * JSONObject. Tag 0 shows the created order and swaps the step layouts; tags 1 and 5 start Alipay
 * or WeChat payment; tags 2 and 3 check or set the pay password before the pay dialog; tag 7
 * reports the final status.
 */
package com.priverix.tao.payment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.wxapi.WxPayTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果处理
 */
class MoneyPaymentHandler extends Handler {
	/**
	 * Local activity
	 */
	final MoneyPayment activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	MoneyPaymentHandler(MoneyPayment activity) {
		this.activity = activity;
	}

	/*
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// One try covers every branch, so a missing key skips the rest of that branch. In tag 0, a
		// missing "order_time" leaves orderId and orderPrice set but nothing shown.
		try {
			activity.dismissLoading();

			switch (msg.arg1) {
			case 0:
				switch (msg.arg2) {// 创建订单
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						activity.orderId = json.getString("order_id");
						activity.orderPrice = json.getString("price");
						String orderTime = json.getString("order_time");

						activity.tvorder_id.setText(activity.orderId);
						activity.tvorder_time.setText(orderTime);
						// A price of "12.50" is shown as ￥12.50.
						activity.tvorder_price.setText("￥"
								+ activity.orderPrice);

						activity.stepTwoLayout.setVisibility(View.VISIBLE);
						activity.stepOneLayout.setVisibility(View.GONE);
					}
					break;
				}
				break;
			case 1:
				switch (msg.arg2) {
				case 200://支付确认
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						String subject = json.getString("subject");
						String price = json.getString("price");
						String orderNo = json.getString("order_id");

						// activity.baseUrl and activity.payHandler are handed to the task together
						// with the reply's order number, price and subject, the subject passed
						// twice.
						PaymentTask payTask = new PaymentTask(activity,
								orderNo, subject, subject, price,
								activity.baseUrl,
								activity.payHandler);
						payTask.start();
					}
					break;
				}
				break;
			case 2:
				switch (msg.arg2) {
				case 200:// 设置支付密码确认
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						// status 0 means no pay password is set yet, so the password dialog opens;
						// any other status goes straight to the pay dialog.
						if (json.getInt("status") == 0) {
							activity.showToast("您还没有设置支付密码，请先设置支付密码");
							activity.showPasswordDialog();
						} else {
							activity.showPayDialog();
						}
					}
					break;
				}
				break;
			case 3:
				// The password dialog is closed before arg2 is checked, so it closes on a failed
				// reply too. PasswordSetClickListener posts with this tag.
				if (activity.passwordDialog != null) {
					activity.passwordDialog.dismiss();
				}
				switch (msg.arg2) {
				case 200:// 设置支付密码
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;

						if (json.getInt("status") == 0) {
							activity.showToast("设置支付密码失败！");
						} else {
							activity.showToast("设置支付密码成功！");
							activity.showPayDialog();
						}
					}
					break;
				}
				break;
			case 4:
				// Tag 4 also closes the password dialog, then shows the reply's "info" text in a
				// dialog.
				if (activity.passwordDialog != null) {
					activity.passwordDialog.dismiss();
				}
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;

						activity.showDialog(json.getString("info"));
					}
					break;
				}
				break;
				
			case 5:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						String price = json.getString("price");
						String orderNo = json.getString("order_id");

						WxPayTask wxPayTask = new WxPayTask(activity, activity.payHandler);
						wxPayTask.pay(price, orderNo);
					}
					break;
				}
				break;
				
			case 6:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						
						// Each "id" in the data array makes one row visible; unknown ids are
						// skipped, and rows never listed keep whatever visibility they already
						// had.
						JSONArray jsonArray = json.getJSONArray("data");
						
						for (int i = 0; i < jsonArray.length(); ++i) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							
							int id = jsonObj.getInt("id");
							
							switch (id) {
							case 1:
								activity.findViewById(R.id.rlt1).setVisibility(View.VISIBLE);
								break;
								
							case 2:
								activity.findViewById(R.id.rlt2).setVisibility(View.VISIBLE);
								break;
								
							case 3:
								activity.findViewById(R.id.rlt3).setVisibility(View.VISIBLE);
								break;
								
							case 302:
								activity.findViewById(R.id.rlt4).setVisibility(View.VISIBLE);
								break;
								
							case 1001:
								activity.findViewById(R.id.rlt5).setVisibility(View.VISIBLE);
								break;
							}
						}
					}
					break;

				default:
					break;
				}
				break;
				
			case 7:
				activity.dismissLoading();
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						
						// status 1 ends the page with a success toast, status 0 shows the server's
						// "info" text, and any other status does nothing.
						int status = json.getInt("status");
						
						if (status == 1) {
							activity.showToast("支付成功");
							
							activity.finish();
						}
						else if (status == 0) {
							String info = json.getString("info");
							activity.showToast(info);
						}
					}
					break;

				default:
					break;
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
