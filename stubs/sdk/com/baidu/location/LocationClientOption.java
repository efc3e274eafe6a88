/*
 * Stand-in for the old Baidu location SDK's LocationClientOption (com.baidu.location): the
 * settings the app passes to LocationClient. The stand-in reports the place its setting gives
 * whatever these say, so each setter only accepts its value.
 */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Dropped here; the Baidu SDK takes it as the interval in milliseconds between location
     * requests.
     */
    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }
}
