/*
 * Starts an add-to-cart from a list row's cart button. A row with is_guige 1 opens AreaPicker to
 * pick a spec and quantity, and SpecSelectedCallback completes the order; any other row posts one
 * unit at once.
 */
package com.priverix.tao.activity;

import com.priverix.tao.adapter.ItemCallback;
import com.priverix.tao.dialog.AreaPicker;

import org.json.JSONException;
import org.json.JSONObject;

class CartItemCallback implements ItemCallback {
    final ResListHandler handler;

    CartItemCallback(final ResListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCartClick(final int position) {
        try {
            // position indexes dataList directly, with no offset.
            JSONObject item = (JSONObject) this.handler.activity.dataList.get(position);
            String aid = item.getString("aid");
            int isStandard = item.getInt("is_guige");
            if (isStandard == 1) {
                AreaPicker.show(this.handler.activity, item, new SpecSelectedCallback(this, aid));
            } else {
                // aid "57" gives "cart=57||1": the goods id, then a quantity of 1.
                this.handler.activity.orderParam = "cart=" + aid + "||1";
                this.handler.activity.addToCart();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
