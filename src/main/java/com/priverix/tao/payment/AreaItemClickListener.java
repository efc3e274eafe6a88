/*
 * Walks the region tree one level per tap. Chosen names are kept on the activity and the city id
 * here, and the picked region goes back to the caller. Rows are always read through the activity's
 * current adapter, which this listener itself replaces when descending.
 */
package com.priverix.tao.payment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A region tap: levels 0 and 1 open the tapped region's children; level 2 (or a region with no
 * children) returns result 1 with "province", "city", "area", "area_name" (the three joined),
 * "city_id" and "area_id".
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final Paymentconfirmation_areaselection activity;
    /**
     * Remembered from the level-1 tap, because the final tap is on the area row, whose own id
     * becomes area_id.
     */
    private String cityId = "";

    AreaItemClickListener(Paymentconfirmation_areaselection activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject row = (JSONObject) activity.listAdapter.getItem(position);
        String name = row.optString("name");
        ArrayList children = AreaHandler.list(row.optJSONArray("child"));
        // Choosing at a level clears the names below it, so a newly picked province never carries
        // an old city or area.
        if (activity.selectionLevel == 0) {
            activity.provinceName = name;
            activity.cityName = "";
            activity.areaName = "";
        } else if (activity.selectionLevel == 1) {
            activity.cityName = name;
            activity.areaName = "";
            cityId = row.optString("id");
        } else {
            activity.areaName = name;
        }
        // Descends only while below level 2 and while the row has children. At level 2, or on a
        // region without children, the tap ends the selection.
        if (activity.selectionLevel < 2 && !children.isEmpty()) {
            if (activity.selectionLevel == 0)
                activity.cityList = children;
            activity.selectionLevel++;
            activity.listAdapter = new SubAreaAdapter(activity, children);
            activity.addressList.setAdapter(activity.listAdapter);
            return;
        }
        Intent data = new Intent();
        data.putExtra("province", activity.provinceName);
        data.putExtra("city", activity.cityName);
        data.putExtra("area", activity.areaName);
        // Names are joined with no separator, and empty levels add nothing.
        data.putExtra("area_name", activity.provinceName + activity.cityName + activity.areaName);
        // A province without children ends at level 0, so its own id serves as city_id. Tapping
        // such a province with id 11 returns 11 for both city_id and area_id, and a city without
        // children at level 1 likewise gives the same id for both.
        data.putExtra("city_id", activity.selectionLevel == 0 ? row.optString("id") : cityId);
        data.putExtra("area_id", row.optString("id"));
        activity.setResult(1, data);
        activity.finish();
    }
}
