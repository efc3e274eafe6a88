/*
 * Runs the Alipay SDK pay call for a PaymentTask on its own thread and posts the returned result
 * string to the task's handler.
 */
package com.priverix.tao.payment;

import android.os.Message;

/**
 * 支付操作
 */
class AlipayPayThread extends Thread {
    /**
     * Outter class
     */
    final PaymentTask task;

    /**
     * Info to alipay
     */
    private final String payInfo;

    /**
     * Constructor
     * 
     * @param task
     * @param payInfo
     */
    AlipayPayThread(PaymentTask task, String payInfo) {
        this.task = task;
        this.payInfo = payInfo;
    }

    /*
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        com.alipay.android.app.sdk.AliPay alipay = new com.alipay.android.app.sdk.AliPay(task.activity, task.handler);
        // 调用支付接口
        String result = alipay.pay(payInfo);
        // what = 1 selects the pay-result branch of AlipayResultHandler, and sendMessage delivers
        // it on the handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        task.handler.sendMessage(msg);
    }
}
