/*
 * When a list row is tapped, it calls toggleSelection for that position, passes the index and the
 * item's data map to the OnPickedListener, and then dismisses the dialog.
 */
package com.priverix.tao.purchase;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    private final OnPickedListener callback;
    private final Dialog dialog;
    private final MenuAdapter picker;

    DialogItemClickListener(MenuAdapter picker, OnPickedListener callback, Dialog dialog) {
        this.picker = picker;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        picker.toggleSelection(i);

        callback.onPicked(i, picker.getItemMap(i));

        // Dismissal comes last, so the callback runs while the dialog is still showing.
        dialog.dismiss();
    }
}
