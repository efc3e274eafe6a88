package com.priverix.tao.purchase;

/**
 * Receives the label (the option's id) and value (its name) of the option chosen in ShopMenuPopup.
 */
public interface OnSelectListener {
	void onSelected(String label, String value);
}
