/*
 * Called by ShopSimpleAdapter when a row's visible cart button is tapped.
 */
package com.priverix.tao.adapter;

/** Told when a row's cart button is tapped, with the id to put in the cart. */
public interface CartActionListener {
	void onAddToCart(String cartId);
}
