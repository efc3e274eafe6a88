/*
 * Click listener that opens the Directory screen from an AppPageActivity for a result, ignoring
 * taps that ToastUtils.isFastDoubleClick reports as a repeat.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class AppPageDirectoryClickListener implements View.OnClickListener {
    final AppPageActivity activity;

    AppPageDirectoryClickListener(AppPageActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(activity.context, Directory.class);
        // Request code 1 marks this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 1);
    }
}
