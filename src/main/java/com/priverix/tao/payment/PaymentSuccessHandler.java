/*
 * Fills the payment success page and shares it to WeChat. Tag 1 stores the picture URL, share URL
 * and share text on the activity, shows the reply's status text and adds one title/value row per
 * "info" entry. Tag 2 takes a Bitmap in msg.obj and sends a webpage message built from those
 * stored fields to the WeChat timeline, so tag 1 has to have succeeded first.
 */
package com.priverix.tao.payment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.wxapi.WxThumbUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果处理
 */
class PaymentSuccessHandler extends Handler {
	/**
	 * Local activity
	 */
	final Paymentconfirmation_success activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	PaymentSuccessHandler(Paymentconfirmation_success activity) {
		this.activity = activity;
	}

	/*
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// The loading indicator is hidden for every message, whatever its tags.
		activity.dismissLoading();

		switch (msg.arg1) {
		case 1:
			switch (msg.arg2) {
			case 200:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;

					try {
						activity.picUrl = json.getString("picurl");// 图片
						activity.shareUrl = json.getString("appAndriod");// 跳转Url
						activity.shareContent = json.getString("content");
						TextView info = (TextView) activity
								.findViewById(R.id.info);
						info.setText(json.getString("status"));

						JSONArray detailJsonArray = json.getJSONArray("info");
						// The success layout replaces the failure layout before the rows are
						// built, so it stays visible even if a row fails to parse.
						activity.findViewById(R.id.fail_lt).setVisibility(
								View.GONE);
						activity.findViewById(R.id.success_lt).setVisibility(
								View.VISIBLE);

						// Rows are appended to infoContainer without clearing it, so a second tag
						// 1 reply adds its rows after the first ones. For an entry with title
						// "Amount" and value "10", the row reads "Amount: " and "10".
						for (int i = 0; i < detailJsonArray.length(); i++) {
							View itemView = LayoutInflater.from(
									activity.context).inflate(
									R.layout.inflater_share_item, null);
							TextView title = (TextView) itemView
									.findViewById(R.id.title);
							title.setText(detailJsonArray.getJSONObject(i)
									.getString("title") + ": ");
							TextView text = (TextView) itemView
									.findViewById(R.id.text);
							text.setText(detailJsonArray.getJSONObject(i)
									.getString("value"));

							activity.infoContainer.addView(itemView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Any arg2 other than 200 shows a network failure toast and the success layout.
			default:
				activity.showToast("网络连接失败");
				activity.findViewById(R.id.fail_lt).setVisibility(View.GONE);
				activity.findViewById(R.id.success_lt).setVisibility(
						View.VISIBLE);
			}
			break;

		case 2:
			switch (msg.arg2) {
			case 200:
				if (msg.obj != null) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = activity.shareUrl;
					WXMediaMessage mediaMessage = new WXMediaMessage(
							webpage);
					mediaMessage.title = activity.shareContent;
					mediaMessage.description = activity.shareContent;
					Bitmap thumb = (Bitmap) msg.obj;
					mediaMessage.thumbData = WxThumbUtil.getThumbData(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = activity.buildTransaction("webpage");
					req.message = mediaMessage;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					activity.wxApi.sendReq(req);
				}

				break;

			default:
				activity.showToast("网络连接失败");
			}
			break;
		}
	}
}
