/*
 * Starts SearchActivity from the host MainActivity's context on a click, without a result, and
 * ignores taps that ToastUtils.isFastDoubleClick flags as rapid repeats.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.activity.SearchActivity;
import com.priverix.tao.action.ToastUtils;

class SearchClickListener implements View.OnClickListener {
    final MainActivity host;

    SearchClickListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.host.context, SearchActivity.class);
            this.host.startActivity(intent);
        }
    }
}
