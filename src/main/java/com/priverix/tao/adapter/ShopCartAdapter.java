/*
 * Turns ShopSimpleAdapter's cart button on by giving it a listener; the button's visibility
 * depends only on that field being non-null.
 */
package com.priverix.tao.adapter;

import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.bean.ShopProduct;

import java.util.ArrayList;

/** The shop's goods with a cart button on each row, which tells the listener the row's id. */
public class ShopCartAdapter extends ShopSimpleAdapter {
	public ShopCartAdapter(ShopActvitiy activity, ArrayList<ShopProduct> items, CartActionListener listener) {
		super(activity, items);
		cartListener = listener;
	}
}
