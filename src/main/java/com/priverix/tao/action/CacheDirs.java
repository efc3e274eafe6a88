/*
 * Builds the cache root as ToastUtils.getCachePath() plus "tao/files/", whether or not an SD card
 * is mounted.
 */
package com.priverix.tao.action;

public class CacheDirs {
	public static String getCacheRoot() {
		if (ToastUtils.isSdcardMounted()) {
			return ToastUtils.getCachePath() + "tao/files/";
		} else {
			return ToastUtils.getCachePath() + "tao/files/";
		}
	}
}
