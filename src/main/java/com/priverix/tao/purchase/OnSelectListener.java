package com.priverix.tao.purchase;

/**
 * Receives the id and name of the option chosen in ShopMenuPopup.
 */
public interface OnSelectListener {
	void onSelected(String id, String name);
}
