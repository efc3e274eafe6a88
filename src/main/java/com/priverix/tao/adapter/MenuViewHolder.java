/*
 * Caches a menu row's title and badge views for MenuAdapter.
 */
package com.priverix.tao.adapter;

import android.widget.TextView;

public class MenuViewHolder {
	public TextView titleView;
	public TextView badgeView;
}
