/*
 * Shows location progress in CityList's location label: a fetching text while locating, then the
 * city name on success or failure. Only onCityResolved also attaches a click listener,
 * CityItemSelectListener, which saves the resolved city.
 */
package com.priverix.tao.activity;

import com.priverix.tao.location.LocationCallback;

class CityLoadCallbackImpl implements LocationCallback{
    
    final CityList cityList;
    
    CityLoadCallbackImpl(CityList cityList) {
        this.cityList = cityList;
    }

    @Override
    public void onLocating() {
        cityList.locationView.setText("获取中...");
    }

    @Override
    public void onCoordinates(String coords) {
    }
    
    
    @Override
    public void onCityResolved(String cityId, String cityName, String remark) {
        cityList.locationView.setText(cityName);
        // The id and remark are captured here so that a later tap stores exactly this resolution.
        cityList.locationView.setOnClickListener(new CityItemSelectListener(this, cityId,cityName,remark));
    }

    @Override
    public void onFailure(String cityName) {
        cityList.locationView.setText(cityName);
    }
}
