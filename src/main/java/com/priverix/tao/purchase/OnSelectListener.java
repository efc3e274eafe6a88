package com.priverix.tao.purchase;

/**
 * Receives the value and label of the option chosen in ShopMenuPopup.
 */
public interface OnSelectListener {
	void onSelected(String value, String label);
}
