/*
 * Opens the delivery address edit screen for one address row, sending that row's address and a
 * "have" flag of true, and starts it for a result with request code 1.
 */
package com.priverix.tao.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

/**
 * 进入地址编辑页面
 */
class AddressEditClickListener implements View.OnClickListener {
    /**
     * The click index
     */
    private final int position;
    
    /**
     * Local adapter
     */
    final DeliveryAddressAdapter adapter;
    
    /**
     * Constructor
     * 
     * @param adapter
     * @param position
     */
    AddressEditClickListener(DeliveryAddressAdapter adapter, int position) {
        this.adapter = adapter;
        
        this.position = position;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(adapter.context, Paymentconfirmation_delivery.class);
            intent.putExtra("have", true);
            Bundle bundle = new Bundle();
            // position is fixed at construction, so if items change later this reads whatever now
            // sits at that index; the item must be Parcelable or the cast throws.
            bundle.putParcelable("address", (Parcelable)adapter.items.get(position));
            intent.putExtras(bundle);
            
            adapter.context.startActivityForResult(intent, 1);
        }
    }
}
