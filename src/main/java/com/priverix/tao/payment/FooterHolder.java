/*
 * Looks up the order page's two sum views once, so both must exist in the activity's layout by
 * then.
 */
package com.priverix.tao.payment;

import android.widget.TextView;

import com.priverix.tao.R;

/** The order page's sums: goods price and total with freight. */
class FooterHolder {
    final TextView priceView;
    final TextView totalPriceView;

    FooterHolder(Paymentconfirmation activity) {
        priceView = (TextView) activity.findViewById(R.id.price);
        totalPriceView = (TextView) activity.findViewById(R.id.total_price);
    }
}
