/*
 * Builds the quoted key=value order string once in the constructor, then start hands it, with this
 * task, to a new AlipayPayThread.
 */
package com.priverix.tao.payment;

import android.app.Activity;
import android.os.Handler;
import android.widget.EditText;

import com.priverix.tao.config.ApiConfig;

/**
 * Hands an order to Alipay on a worker thread (AlipayPayThread); the result string goes to
 * handler with what=1.
 */
class PaymentTask {
    final Activity activity;
    final Handler handler;
    private final String payInfo;

    PaymentTask(MoneyPayment activity, String orderNo, String subject, String body, String price,
            String notifyUrl, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        payInfo = buildPayInfo(orderNo, subject, body, price, notifyUrl);
    }

    /** Recharge's form: the notify address is the server's; the timestamp marks the order. */
    PaymentTask(Recharge activity, String orderNo, String subject, String body, String price,
            EditText cardPasswordEdit, String timestamp) {
        this.activity = activity;
        this.handler = activity.payHandler;
        // Example: order R1 at price 10 gives
        // out_trade_no="R1"&subject=...&total_fee="10"&notify_url= the server URL, a slash and
        // payPath, then &timestamp= the page's stamp.
        payInfo = buildPayInfo(orderNo, subject, body, price, ApiConfig.getServerUrl() + "/" + ApiConfig.payPath)
                + "&timestamp=\"" + timestamp + "\"";
        // The card password never goes to Alipay; it is cleared once the payment is under way.
        cardPasswordEdit.setText("");
    }

    private static String buildPayInfo(String orderNo, String subject, String body, String price, String notifyUrl) {
        return "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
                + price + "\"&notify_url=\"" + notifyUrl + "\"";
    }

    /**
     * Each call starts a new thread with the same payInfo, and the result reaches handler, not the
     * caller.
     */
    void start() {
        new AlipayPayThread(this, payInfo).start();
    }
}
