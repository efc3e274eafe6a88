/*
 * Stand-in for the listener of the com.xia.widget.dialog TimePickerDialog library: what the
 * dialog hands the chosen date and time to. time is the text "yyyy年MM月dd日HH时mm分" (e.g.
 * "2024年05月01日09时30分"), the form Paymentconfirmation keeps in postTime and parses back
 * with that pattern. Nothing is called when the dialog is cancelled.
 */
package com.xia.widget.dialog;

public interface OnTimePickedListener {
    void onTimePicked(String time);
}
