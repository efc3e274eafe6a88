/*
 * Callback that receives a picked item's list index and its data map.
 */
package com.priverix.tao.purchase;

import java.util.HashMap;

public interface OnPickedListener {
	void onPicked(int index, HashMap map);
}
