/*
 * pay creates a WeChat API object and picks a reason text by whether registerApp succeeds. It then
 * logs the order and posts what=2 with that text in the pay-result string.
 */
package com.priverix.tao.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands an order to WeChat Pay. Where WeChat cannot take it (not installed: registerApp fails),
 * the handler gets what=2 with the reason as a result string
 * "resultStatus={...};memo={reason};result={}", the form the pay-result handlers read.
 */
public class WxPayTask {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    final Activity activity;
    final Handler handler;

    public WxPayTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void pay(String price, String orderNo) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // registerApp's result only chooses which reason text is sent; the message goes out either
        // way.
        String reason = api.registerApp(APP_ID) ? "微信支付暂不可用" : "未安装微信，无法使用微信支付";
        System.out.println("WeChat Pay: order " + orderNo + " price " + price + " not sent: " + reason);
        // obtainMessage sets the handler as the target, so sendMessage delivers the message on
        // that handler's looper.
        Message msg = handler.obtainMessage(2, "resultStatus={6002};memo={" + reason + "};result={}");
        handler.sendMessage(msg);
    }
}
