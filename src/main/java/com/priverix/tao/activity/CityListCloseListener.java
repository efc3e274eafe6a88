/*
 * Ends the city list on click without calling setResult, so the caller does not receive result
 * 101.
 */
package com.priverix.tao.activity;

import android.view.View;

class CityListCloseListener implements View.OnClickListener {
    final CityList cityList;
    CityListCloseListener(CityList cityList){
        this.cityList = cityList;
    }
    @Override
    public void onClick(View v) {
        cityList.finish();
    }
}
