/*
 * Per-row cache of the name text and divider views, which AddressAdapter keeps in the row's tag.
 */
package com.priverix.tao.view;

import android.view.View;
import android.widget.TextView;

public class AddressViewHolder {

	public TextView addressText;
	public View divider;
	final AddressAdapter adapter;
	

	public AddressViewHolder(AddressAdapter addressAdapter){
		adapter = addressAdapter;

	}

}
