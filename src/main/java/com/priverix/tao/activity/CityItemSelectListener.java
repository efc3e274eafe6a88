/*
 * Makes the located-city label selectable. CityLoadCallbackImpl attaches one of these once a city
 * is resolved, and a tap saves that city with its remark and closes CityList with result 101.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.UserPrefs;
import com.priverix.tao.action.ToastUtils;

class CityItemSelectListener implements View.OnClickListener {
    final CityLoadCallbackImpl parent;
    private final String cityId;
    private final String cityName;
    private final String remark;
    
    CityItemSelectListener(CityLoadCallbackImpl parent, String cityId,String cityName,String remark) {
        this.parent = parent;
        this.cityId = cityId;
        this.cityName = cityName;
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        // Taps that ToastUtils counts as a fast double click are skipped, so the region isn't
        // saved twice.
        if(!ToastUtils.isFastDoubleClick()){
            UserPrefs.getInstance(parent.cityList).setRegion(cityId,cityName,remark);
            Intent intent = new Intent();
            parent.cityList.setResult(101, intent);
            parent.cityList.finish();
        }
    }
}
