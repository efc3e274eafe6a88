/*
 * Handles a tap on a city row in CityList. A city with areas opens an area picker, and
 * CityPickCallbackImpl finishes the choice. Any other city is saved at once as the region with an
 * empty remark, and the screen closes with result 101.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.UserPrefs;
import com.priverix.tao.dialog.AreaPicker;
import com.priverix.tao.model.CityItem;

class CityItemClickListener implements AdapterView.OnItemClickListener{
    
    final CityList cityList;
    
    CityItemClickListener(CityList cityList) {
        this.cityList = cityList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // CityListHandler builds the adapter from this same list, so the tapped row's position
        // indexes it directly.
        CityItem city = (CityItem) cityList.cityItems.get(position);
        
        // Cities with sub-areas let the user pick an area first
        if(city.areas.size()>0){
            AreaPicker.show(cityList,city.areas,new CityPickCallbackImpl(this,city),null);
        }else{
            UserPrefs.getInstance(cityList).setRegion(city.cityId,city.name,"");
            Intent intent = new Intent();
            cityList.setResult(101, intent);
            cityList.finish();
        }
    }
}
