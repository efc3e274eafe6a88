/*
 * Reports network errors from the map manager to the locate caller's callback. Codes 2 and 3 each
 * send their own failure message, while any other code and any permission state are ignored.
 */
package com.priverix.tao.location;

import com.baidu.mapapi.MKGeneralListener;

class MapInitListener
implements MKGeneralListener {
    private LocationCallback callback;
    final BaiduLocator owner;

    public MapInitListener(BaiduLocator owner, LocationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onGetNetworkState(int iError) {
        if (this.callback != null) {
            if (iError == 2) {
                this.callback.onFailure("\u7f51\u7edc\u9519\u8bef");
            } else if (iError == 3) {
                this.callback.onFailure("\u68c0\u7d22\u6761\u4ef6\u9519\u8bef");
            }
        }
    }

    @Override
    public void onGetPermissionState(int iError) {
    }
}
