/*
 * Stand-in for the old Baidu location SDK's BDLocationListener (com.baidu.location): what
 * LocationClient calls with each result. onReceivePoi is part of the old interface; the stand-in
 * never calls it, since it finds no points of interest.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
