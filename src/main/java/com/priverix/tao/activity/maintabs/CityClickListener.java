/*
 * Opens the CityList screen for a result under request code 101 when the view is clicked, ignoring
 * taps that ToastUtils.isFastDoubleClick reports as coming too quickly after the last one.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.activity.CityList;
import com.priverix.tao.action.ToastUtils;

class CityClickListener implements View.OnClickListener {
    final MainActivity host;

    CityClickListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this.host.context, CityList.class);
            this.host.startActivityForResult(intent, 101);
        }
    }
}
