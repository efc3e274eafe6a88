/*
 * Caches a menu row's text view, attached as the row's tag.
 */
package com.priverix.tao.purchase;

import android.widget.TextView;

class MenuViewHolder {
	final MenuAdapter adapter;
	TextView textView;
	
	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
