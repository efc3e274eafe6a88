/*
 * Turns each fix from the location client into LocationCallback calls and then stops the client,
 * so a single locate call yields a single report.
 */
package com.priverix.tao.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver
implements BDLocationListener {
    final BaiduLocator locator;
    LocationCallback callback;

    public LocationReceiver(BaiduLocator locator, LocationCallback callback) {
        this.locator = locator;
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (this.callback != null) {
            // A null fix reports a failure and stops the client without sending any coordinates.
            if (location == null) {
                this.callback.onFailure("\u5750\u6807\u83b7\u53d6\u5931\u8d25");
                this.locator.locationClient.stop();
                return;
            } else {
                // Coordinates are sent as longitude then latitude joined by ||; for example, 116.4
                // and 39.9 give 116.4||39.9.
                this.callback.onCoordinates(String.valueOf(location.getLongitude()) + "||" + location.getLatitude());
                // District is not checked and may be passed on as null, while a missing city or
                // province reports a failure instead.
                if (location.getCity() != null && location.getProvince() != null) {
                    this.callback.onCityResolved(location.getProvince(), location.getCity(), location.getDistrict());
                } else {
                    this.callback.onFailure("\u57ce\u5e02\u5b9a\u4f4d\u5931\u8d25");
                }
            }
        }
        // This also runs when the callback is null, so the client still stops.
        this.locator.locationClient.stop();
    }

    @Override
    public void onReceivePoi(BDLocation location) {
    }
}
