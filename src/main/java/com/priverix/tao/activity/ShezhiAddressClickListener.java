/*
 * Opens the paymentconfirmation_admin screen from the settings address row.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.payment.paymentconfirmation_admin;
import com.priverix.tao.action.ToastUtils;

class ShezhiAddressClickListener implements View.OnClickListener {
    /**
     * Supplies both the context for the Intent and the startActivity call.
     */
    final ShezhiActivity activity;

    ShezhiAddressClickListener(final ShezhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) { // 收货地址
        // Fast repeat taps are ignored, so only one paymentconfirmation_admin screen opens.
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.activity.context, paymentconfirmation_admin.class);
            // Passed as false to the opened screen.
            intent.putExtra("onItemable", false);
            this.activity.startActivity(intent);
        }
    }
}
