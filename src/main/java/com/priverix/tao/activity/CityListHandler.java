/*
 * Turns a JSON array of groups into the flat CityItem list behind CityList's view. Each group has
 * a "zimu" string and a "cities" array. Every city becomes one CityItem carrying that group's
 * "zimu" value, its own name, its id and its area names. The first city of each group is flagged
 * first. The list and a new CityAdapter over it are then bound to the list view.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.priverix.tao.adapter.CityAdapter;
import com.priverix.tao.model.CityItem;

class CityListHandler extends Handler {
    
    final CityList cityList;
    
    CityListHandler(CityList cityList) {
        this.cityList = cityList;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A null payload leaves the previous list and adapter untouched.
            if(msg.obj!=null){
                JSONArray cityArray = (JSONArray)msg.obj;
                // The list is replaced before parsing. A JSONException part way therefore leaves
                // cityItems holding only the cities parsed so far, and the adapter is not
                // replaced.
                cityList.cityItems = new ArrayList();
                for(int i=0;i<cityArray.length();i++){
                    JSONObject item = cityArray.getJSONObject(i);
                    String zimu = item.getString("zimu");
                    JSONArray cities = item.getJSONArray("cities");
                    for(int j=0;j<cities.length();j++){
                        CityItem cityItem = new CityItem();
                        JSONObject city = cities.getJSONObject(j);
                        // Example: a group holding cities A, B and C gives first = true, false,
                        // false.
                        if(j==0){
                            cityItem.first = true;
                        }else{
                            cityItem.first = false;
                        }
                        JSONArray area = city.getJSONArray("area");
                        cityItem.initial = zimu;
                        cityItem.name = city.getString("name");
                        cityItem.cityId = city.getString("id");
                        for(int k=0;k<area.length();k++){
                            cityItem.areas.add(area.getString(k));
                        }
                        cityList.cityItems.add(cityItem);
                    }
                }
                cityList.adapter =  new CityAdapter(cityList,cityList.cityItems);
                cityList.listView.setAdapter(cityList.adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
