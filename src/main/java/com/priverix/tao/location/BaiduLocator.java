/*
 * Wraps the Baidu location client to obtain a position and address for each locate call. locate
 * notifies the callback, initialises the map manager with a MapInitListener that reports network
 * errors, and sets the client options. It then registers a fresh LocationReceiver, starts the
 * client and requests a fix. The receiver reports to the callback and then stops the client.
 */
package com.priverix.tao.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;

public class BaiduLocator {
    private final String apiKey = "YOUR_BAIDU_MAP_KEY";
    private Context context = null;
    LocationClient locationClient = null;
    private LocationReceiver receiver = null;
    private BMapManager mapManager = null;

    public BaiduLocator(Context context) {
        // The application context is kept, so the locator and its client do not hold on to a
        // passed Activity.
        this.context = context.getApplicationContext();
        this.locationClient = new LocationClient(this.context);
        this.locationClient.setAK("YOUR_BAIDU_MAP_KEY");
    }

    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        // The 5000 ms scan interval does not lead to repeated reports, because LocationReceiver
        // stops the client after the first fix.
        option.setScanSpan(5000);
        option.disableCache(true);
        option.setPoiExtraInfo(false);
        this.locationClient.setLocOption(option);
    }

    private void initMap(Context context, LocationCallback callback) {
        // The manager is created once and then reused; init runs on every locate call with a
        // listener bound to that call's callback.
        if (this.mapManager == null) {
            this.mapManager = new BMapManager(context);
        }
        this.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapInitListener(this, callback));
    }

    public void locate(LocationCallback callback) {
        // The callback may be null; the listeners also check for null before using it.
        if (callback != null) {
            callback.onLocating();
        }
        this.initMap(this.context, callback);
        this.configureOption();
        // The listener is registered before start so that the first fix is delivered to it. The
        // previous locate's listener is dropped first, so its callback is not called again.
        if (this.receiver != null) {
            this.locationClient.unRegisterLocationListener(this.receiver);
        }
        this.receiver = new LocationReceiver(this, callback);
        this.locationClient.registerLocationListener(this.receiver);
        this.locationClient.start();
        this.locationClient.requestLocation();
    }
}
