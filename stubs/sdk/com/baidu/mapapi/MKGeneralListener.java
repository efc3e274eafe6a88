/*
 * Stand-in for the old Baidu map SDK's MKGeneralListener (com.baidu.mapapi): what BMapManager.init
 * reports network and key-check errors to. The stand-in checks no key and never calls it.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
