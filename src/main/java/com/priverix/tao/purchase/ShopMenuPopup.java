/*
 * Shows a drop-down list of options under an anchor text view and reports the chosen option
 * through OnSelectListener. The popup, its list and its AddressAdapter are built on the first
 * show, from the constructor's options and selected value, and later calls reuse them. Opening
 * switches the anchor's right icon to the open state. MenuDismissListener switches it back, and
 * MenuItemClickListener dismisses the popup and notifies the listener.
 */
package com.priverix.tao.purchase;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.view.AddressAdapter;

import java.util.ArrayList;

public class ShopMenuPopup {

	Context context;
    TextView anchorView;
	/**
	 * Elements must be SelectOption, because MenuItemClickListener casts them.
	 */
	ArrayList options;
	AddressAdapter adapter;

	PopupWindow popupWindow = null;
	View popupView;
    String selected;
	OnSelectListener listener;

	public ShopMenuPopup(Context context, TextView anchorView, String selected,
                         ArrayList options, OnSelectListener listener) {
		this.context = context;
		this.anchorView = anchorView;
		this.options = options;
        this.selected = selected;
		this.listener = listener;
	}

	public void show() {
		// Setup runs only once, so selected and options are handed to the adapter only on the
		// first call.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.popupwindow_mall_center, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			
			popupWindow.setOnDismissListener(new MenuDismissListener(this));
			
			ListView lv = (ListView) popupView.findViewById(R.id.lv);
            lv.setOnItemClickListener(new MenuItemClickListener(this));

			adapter = new AddressAdapter(context, options, selected);
			lv.setAdapter(adapter);
			lv.setItemsCanFocus(false);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.update();
		}
		anchorView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				context.getResources().getDrawable(R.drawable.icon_menu_open), null);
		// The popup drops down below the anchor, shifted 1 pixel down, and the icon is switched to
		// open on every show.
		popupWindow.showAsDropDown(anchorView, 0, 1);
	}
}
