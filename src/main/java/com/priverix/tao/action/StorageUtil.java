/*
 * Tells whether external storage is mounted by comparing its state to "mounted".
 */
package com.priverix.tao.action;

import android.os.Environment;

public class StorageUtil {
	public static boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		return storageState.equals("mounted");
	}

}
