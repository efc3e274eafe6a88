/*
 * Stores a picked option's "zhi" entry in the activity's useCounts and shows its "value" text in
 * useCountsView. These are the keys ResponseHandler puts into each option map.
 */
package com.priverix.tao.purchase;

import java.util.HashMap;

class PickerCallback implements OnPickedListener{
    final Purchase_requisition activity;

    PickerCallback(Purchase_requisition activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(int index, HashMap map) {
        activity.useCounts = (String) map.get("zhi");
        activity.useCountsView.setText((CharSequence) map.get("value"));
    }
}
