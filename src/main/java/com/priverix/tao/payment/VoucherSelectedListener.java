/*
 * Maps the chosen index to the voucher's ids and names, which OrderHandler filled in step.
 */
package com.priverix.tao.payment;

/**
 * Takes the voucher chosen in the order's voucher dialog; the server takes its sum off at submit.
 */
public class VoucherSelectedListener {
    final Paymentconfirmation activity;

    VoucherSelectedListener(Paymentconfirmation activity) {
        this.activity = activity;
    }

    /**
     * index must lie below voucherCount, and voucher exists only when the order reply listed at
     * least one.
     */
    public void onSelected(int index) {
        activity.voucherIndex = index;
        activity.voucherId = activity.voucher.ids.get(index);
        activity.headerHolder.tradeInText.setText(activity.voucher.names.get(index));
    }
}
