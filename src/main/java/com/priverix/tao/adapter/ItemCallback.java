package com.priverix.tao.adapter;

/** A goods row's cart button, by the row's index in the adapter's list. */
public interface ItemCallback {
	void onCartClick(int position);
}
