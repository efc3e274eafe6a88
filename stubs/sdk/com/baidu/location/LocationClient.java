/*
 * Stand-in for the old Baidu location SDK's LocationClient (com.baidu.location): the location
 * device. It reads no sensor and sends nothing over the network; it reports the place that one
 * Java system property gives, read each time start() is called:
 *
 *     baidu.location = longitude,latitude[,province,city[,district]]
 *     e.g. -Dbaidu.location=116.40,39.90,北京市,北京市,东城区
 *
 * Longitude and latitude are decimal numbers; an empty or missing province, city or district is
 * reported as null. When the property is unset, or its longitude or latitude is not a number, the
 * result is the SDK's failure: code 62, coordinates Double.MIN_VALUE and no address.
 *
 * start() and requestLocation() each post one result, on the main looper, to every registered
 * listener (as the SDK calls back later on the UI thread). A result posted before stop() is
 * dropped if the client has been stopped by the time it runs. requestLocation() before start()
 * posts nothing and returns 1, as the SDK does; otherwise it returns 0. The scan span is not
 * repeated.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String SETTING = "baidu.location";
    private static final int FIX_FROM_NETWORK = 161;
    private static final int NO_FIX = 62;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private volatile boolean started;
    private volatile BDLocation place;

    public LocationClient(Context context) {
    }

    /**
     * The key is dropped and never checked, unlike the Baidu SDK, which uses it to authorize
     * location requests.
     */
    public void setAK(String key) {
    }

    /**
     * The option is ignored here, so coordinate type, scan span and GPS settings change nothing;
     * the Baidu SDK applies them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        place = readSetting();
        started = true;
        postResult();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postResult();
        return 0;
    }

    private void postResult() {
        final BDLocation result = place;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    private static BDLocation readSetting() {
        String value = System.getProperty(SETTING);
        if (value == null) {
            return failure();
        }
        String[] parts = value.split(",", -1);
        if (parts.length < 2) {
            return failure();
        }
        double longitude;
        double latitude;
        try {
            longitude = Double.parseDouble(parts[0].trim());
            latitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return failure();
        }
        return new BDLocation(FIX_FROM_NETWORK, longitude, latitude, part(parts, 2), part(parts, 3), part(parts, 4));
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length) {
            return null;
        }
        String text = parts[index].trim();
        return text.isEmpty() ? null : text;
    }

    private static BDLocation failure() {
        return new BDLocation(NO_FIX, Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
    }
}
