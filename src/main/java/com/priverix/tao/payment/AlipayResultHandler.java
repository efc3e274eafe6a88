/*
 * Reacts to messages carrying a payment result string. what 1 ends the payment with a success or
 * failure toast and closes the activity; what 2 only shows a toast of the result's a() value.
 */
package com.priverix.tao.payment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.priverix.tao.BaseActivity;

/**
 * 支付宝支付结果
 */
class AlipayResultHandler extends Handler {
    /**
     * Local activity
     */
    final BaseActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     */
    AlipayResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /*
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String for every message; it is wrapped, and c() is called before the
        // what switch.
        com.alipay.android.a.a.b result = new com.alipay.android.a.a.b((String) msg.obj);
        result.c();

        switch (msg.what) {
        case 1:
            // Either check passing counts as success.
            if (result.a().equals("操作成功") || result.b().equals("9000")) {
                activity.showToast("支付成功");
                
                activity.finish();
            } else {
                activity.showToast("支付失败");
                
                activity.finish();
            }
            break;
            
        case 2:
            Toast.makeText(activity.context, result.a(), Toast.LENGTH_SHORT)
                    .show();

            break;
            
        default:
            break;
        }
    }
}
