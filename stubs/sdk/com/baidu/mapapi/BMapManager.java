/*
 * Stand-in for the old Baidu map SDK's BMapManager (com.baidu.mapapi): the map engine is not
 * rebuilt. init checks no key, sends nothing over the network, reports no error to its listener
 * and returns true.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }
}
