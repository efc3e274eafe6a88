/*
 * Recomputes ResActivity's displayed price when a spec choice changes. There is one listener per
 * radio group, and each writes its own slot of the shared attrPrices array.
 */
package com.priverix.tao.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priverix.tao.common.GoodsSpec;

class ResRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ResActivity activity;

    /**
     * The slot in attrPrices owned by this group; it must be below attrPrices.length.
     */
    int index;

    public ResRadioCheckListener(final ResActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The checked button's tag must be a GoodsSpec, and its price is what this group adds to
        // the total.
        RadioButton radio = (RadioButton) this.activity.findViewById(group.getCheckedRadioButtonId());
        GoodsSpec tag = (GoodsSpec) radio.getTag();
        this.activity.attrPrices[this.index] = tag.price;

        // The total is basePrice plus every group's current choice. For example, 10 + 2.5 + 3
        // displays "￥15.5".
        float price = this.activity.basePrice;
        for (int i = 0; i < this.activity.attrPrices.length; i++) {
            price += this.activity.attrPrices[i];
        }

        this.activity.priceText.setText("￥" + price);
    }
}
