/*
 * Takes the time picker's string, stores it as postTime and copies it unchanged into the header's
 * time field.
 */
package com.priverix.tao.payment;

import com.xia.widget.dialog.OnTimePickedListener;

/** Keeps the picked delivery time ("yyyy年MM月dd日HH时mm分") and shows it. */
class PostTimeListener implements OnTimePickedListener {
    final Paymentconfirmation activity;

    PostTimeListener(Paymentconfirmation activity) {
        this.activity = activity;
    }

    @Override
    public void onTimePicked(String time) {
        activity.postTime = time;
        activity.headerHolder.time.setText(time);
    }
}
