/*
 * Reports whether the device is on Wi-Fi, mobile data or neither, and keeps the last Wi-Fi and
 * mobile states it read in public fields.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
	public NetworkInfo.State wifiState;
	public NetworkInfo.State mobileState;
	private Context context;

	public NetworkMonitor(Context context) {
		wifiState = null;
		mobileState = null;
		this.context = context;
	}

	public NetworkType getNetworkType() {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// A device without that radio has no info for it; it counts as not connected.
		wifiState = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();
		mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();

		// Wi-Fi wins when both are connected. Wi-Fi DISCONNECTED with mobile CONNECTED gives
		// MOBILE, Wi-Fi CONNECTED gives WIFI, and states such as CONNECTING count as not
		// connected.
		if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState
				&& NetworkInfo.State.CONNECTED == mobileState)
			return NetworkType.MOBILE;
		else if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState
				&& NetworkInfo.State.CONNECTED != mobileState)
			return NetworkType.NONE;
		else if (wifiState != null
				&& NetworkInfo.State.CONNECTED == wifiState) {
			return NetworkType.WIFI;
		}
		return NetworkType.NONE;

	}
}
