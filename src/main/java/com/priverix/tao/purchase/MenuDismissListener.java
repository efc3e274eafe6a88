/*
 * When the popup closes, puts the anchor text view's right-side drawable back to the closed-menu
 * icon, undoing the open icon set by ShopMenuPopup.show.
 */
package com.priverix.tao.purchase;

import android.widget.PopupWindow;

import com.priverix.tao.R;

class MenuDismissListener implements PopupWindow.OnDismissListener {

    final ShopMenuPopup menu;
    MenuDismissListener(ShopMenuPopup menu) {this.menu = menu;
    }

    @Override
    public void onDismiss() {
        menu.anchorView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                menu.context.getResources().getDrawable(R.drawable.icon_menu_close), null);
    }
}
