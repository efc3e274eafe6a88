/*
 * Drives the Recharge page from request replies with the same tags as MoneyPaymentHandler, acting
 * only on arg2 200 with a JSONObject except for the dialog closing in tags 3 and 4. It differs in
 * that tag 2 acts only when no pay password is set, tag 3 reports the outcome in a dialog instead
 * of opening the pay dialog, tag 6 knows ids 1, 2, 3 and 15, and tag 7 hands the order to
 * activity.payOrder instead of reading a status.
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
 * 充值页面的请求结果处理
 */
class RechargeHandler extends Handler {
	/**
	 * Local activity
	 */
	final Recharge activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	RechargeHandler(Recharge activity) {
		this.activity = activity;
	}

	/*
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// A JSONException in any branch skips the rest of it. In tag 0, a missing "order_time"
		// leaves orderId and orderPrice set but the order not shown.
		try {
			activity.dismissLoading();
			// Unknown tags only hide the loading indicator.
			switch (msg.arg1) {
			case 0:
				switch (msg.arg2) {// 创建订单
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						activity.orderId = json.getString("order_id");
						activity.orderPrice = json.getString("price");
						String orderTime = json.getString("order_time");

						activity.orderIdText.setText(activity.orderId);
						activity.orderTimeText.setText(orderTime);
						// A price of "30" is shown as ￥30.
						activity.orderPriceText.setText("￥"
								+ activity.orderPrice);

						activity.stepTwoLayout.setVisibility(View.VISIBLE);
						activity.stepOneLayout.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
				break;
			// Tag 1 starts the Alipay payment with the server's order number. subject fills two
			// argument positions.
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						String subject = json.getString("subject");
						String price = json.getString("price");
						String orderNo = json.getString("order_id");

						PaymentTask payTask = new PaymentTask(activity,
								orderNo, subject, subject, price,
								activity.cardPasswordEdit,
								activity.timestamp);
						payTask.start();
					}
					break;

				default:
					break;
				}
				break;
			case 2:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						// Any status other than 0 does nothing here, so no pay dialog follows.
						if (json.getInt("status") == 0) {
							activity.showToast("您还没有设置支付密码，请先设置支付密码");
							activity.showPasswordDialog();
						}
					}
					break;

				default:
					break;
				}
				break;
			case 3:
				// The dialog is dismissed before arg2 is checked, so a failed reply closes it too.
				// PasswordSetClickListener posts with this tag.
				if (activity.passwordDialog != null) {
					activity.passwordDialog.dismiss();
				}
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;

						if (json.getInt("status") == 0) {
							activity.showSuccessDialog("设置支付密码失败！");
						} else {
							activity.showSuccessDialog("设置支付密码成功！");
						}
					}
					break;

				default:
					break;
				}
				break;
			case 4:
				if (activity.passwordDialog != null) {
					activity.passwordDialog.dismiss();
				}
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;

						activity.showSuccessDialog(json.getString("info"));
					}
					break;

				default:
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

						// The WeChat task is given activity.wxPayHandler rather than this handler.
						WxPayTask wxPayTask = new WxPayTask(activity, activity.wxPayHandler);
						wxPayTask.pay(price, orderNo);
					}
					break;

				default:
					break;
				}
				break;
				
			case 6:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						
						// Listed ids make their rows visible; other ids, and rows not listed, are
						// left unchanged.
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
								
							case 15:
								activity.findViewById(R.id.rlt4).setVisibility(View.VISIBLE);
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
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						String price = json.getString("price");
						String orderNo = json.getString("order_id");

						// payOrder receives the order number first and the price second.
						activity.payOrder(orderNo, price);
					}
					break;

				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
