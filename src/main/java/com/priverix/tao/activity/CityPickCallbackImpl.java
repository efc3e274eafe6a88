/*
 * Receives the area picked in the dialog that CityItemClickListener opens. It saves the city with
 * that area name as the region remark, then closes CityList with result 101.
 */
package com.priverix.tao.activity;

import android.content.Intent;

import com.priverix.tao.UserPrefs;
import com.priverix.tao.dialog.AreaSelectListener;
import com.priverix.tao.model.CityItem;

class CityPickCallbackImpl implements AreaSelectListener {
    
    final CityItemClickListener itemListener;
    private final CityItem city;
    
    CityPickCallbackImpl(CityItemClickListener itemListener, CityItem city) {
        this.itemListener = itemListener;
        this.city = city;
    }

    @Override
    public void onCitySelected(int id, String name) {
        // The area's numeric id is ignored; only its name is stored.
        UserPrefs.getInstance(this.itemListener.cityList).setRegion(city.cityId,city.name,name);
        Intent intent = new Intent();
        this.itemListener.cityList.setResult(101, intent);
        this.itemListener.cityList.finish();
    }
}
