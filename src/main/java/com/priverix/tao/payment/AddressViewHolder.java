/*
 * Groups the four text views of one address row with the DeliveryAddressAdapter that owns the row.
 */
package com.priverix.tao.payment;

import android.widget.TextView;

public final class AddressViewHolder {
    public TextView name;
    public TextView number;
    public TextView address;
    public TextView updateButton;
    
    final DeliveryAddressAdapter adapter;
    
    public AddressViewHolder(DeliveryAddressAdapter adapter) {
    	this.adapter = adapter;
    }
}
