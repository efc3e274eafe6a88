/*
 * Finishes the Recharge activity when the dialog it listens to is cancelled, for example with the
 * back key, so the page closes along with the dialog.
 */
package com.priverix.tao.payment;

import android.content.DialogInterface;

/**
 * 弹出框取消时直接关闭本页面
 */
class RechargeCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Local activity
     */
    final Recharge activity;
    
    /**
     * Constructor
     * 
     * @param activity
     */
    RechargeCancelListener(Recharge activity) {
        this.activity = activity;
    }

    /*
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
