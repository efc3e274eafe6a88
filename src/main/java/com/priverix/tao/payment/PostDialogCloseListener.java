/*
 * Closes the delivery dialog only; the method, fee and note already on Paymentconfirmation stay as
 * they were.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;

/** The delivery dialog's close button. */
class PostDialogCloseListener implements View.OnClickListener {
    final Paymentconfirmation activity;
    private final Dialog dialog;

    PostDialogCloseListener(Paymentconfirmation activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
