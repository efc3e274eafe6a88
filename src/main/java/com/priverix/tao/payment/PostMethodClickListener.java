/*
 * Each option button gets its own listener carrying that option's method and fee, set when the
 * dialog is built.
 */
package com.priverix.tao.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/** A delivery option's button: takes its method and fee, closes the dialog, updates the page. */
class PostMethodClickListener implements View.OnClickListener {
    final Paymentconfirmation activity;
    private final TextView button;
    private final String method;
    private final double price;
    private final Dialog dialog;

    PostMethodClickListener(Paymentconfirmation activity, TextView button, String method, double price, Dialog dialog) {
        this.activity = activity;
        this.button = button;
        this.method = method;
        this.price = price;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.postMethod = method;
        // The option's fee replaces shippingFee outright, overwriting any earlier freight reply,
        // and the button's label becomes the delivery note.
        activity.shippingFee = price;
        activity.deliveryNote = button.getText().toString();
        dialog.dismiss();
        // The redraw comes after all three fields are set, so the view shows the new option.
        activity.updateDeliveryView();
    }
}
