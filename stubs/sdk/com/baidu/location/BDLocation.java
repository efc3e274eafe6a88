/*
 * Stand-in for the old Baidu location SDK's BDLocation (com.baidu.location): one result of
 * LocationClient, with the fields the app reads. A failed result has the SDK's failure code,
 * coordinates of Double.MIN_VALUE (4.9E-324) and no address, as the SDK reports it.
 */
package com.baidu.location;

public class BDLocation {
    // The SDK's result code: 161 for a network fix, 62 when no fix could be made. No caller reads it.
    private final int locType;
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(int locType, double longitude, double latitude, String province, String city, String district) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
