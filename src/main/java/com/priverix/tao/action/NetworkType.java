/*
 * The three results of getNetworkType: Wi-Fi, mobile data or no connection.
 */
package com.priverix.tao.action;

public enum NetworkType {
	WIFI, MOBILE, NONE;
}
