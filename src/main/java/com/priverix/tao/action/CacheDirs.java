package com.priverix.tao.action;

public class CacheDirs {
	public static String getCacheRoot() {
		if (ToastUtils.isSdcardMounted()) {
			// Ends with a slash so that a file name can be appended directly.
			String appCacheDir = ToastUtils.getCachePath() + "tao/files/";
			return appCacheDir;
		} else {
			String appCacheDir = ToastUtils.getCachePath() + "tao/files/";
			return appCacheDir;
		}
	}
}
