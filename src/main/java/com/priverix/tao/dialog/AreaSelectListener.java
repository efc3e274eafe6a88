/*
 * Callback for the area list, given the tapped index and its shown name.
 */
package com.priverix.tao.dialog;

public interface AreaSelectListener {
	void onCitySelected(int id, String name);
}
