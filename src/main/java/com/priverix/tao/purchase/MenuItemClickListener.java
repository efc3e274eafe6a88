/*
 * Handles a tap in the popup's list: closes the popup, calls selectAt on the adapter for that row,
 * and reports the tapped SelectOption's id and name to the listener.
 */
package com.priverix.tao.purchase;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final ShopMenuPopup menu;

    MenuItemClickListener(ShopMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        menu.popupWindow.dismiss();
        menu.adapter.selectAt(i);

        menu.listener.onSelected(((SelectOption) menu.options.get(i)).id, ((SelectOption) menu.options.get(i)).name);
    }
}
