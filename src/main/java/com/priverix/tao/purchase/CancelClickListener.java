/*
 * Closes the activity's photo dialog when tapped. A click that ToastUtils reports as a fast double
 * click is ignored.
 */
package com.priverix.tao.purchase;

import android.view.View;

import com.priverix.tao.action.ToastUtils;

class CancelClickListener implements View.OnClickListener {

    final Purchase_requisition activity;
    CancelClickListener(Purchase_requisition activity) {this.activity = activity;}

    @Override
    public void onClick(View view) {

        if (ToastUtils.isFastDoubleClick()) return;

        activity.photoDialog.cancel();
    }
}
