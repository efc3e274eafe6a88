/*
 * Shows a full-size list under an anchor view, backed by an AltListAdapter built from a JSON
 * array. The PopupWindow and its content view are created on the first show and reused after that,
 * while the adapter is rebuilt on every show that has items. dismiss must follow at least one
 * show, since popupWindow stays null until then.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priverix.tao.R;
import com.priverix.tao.adapter.AltListAdapter;

import org.json.JSONArray;

public class AltPopup {

	PopupWindow popupWindow;
	AdapterView.OnItemClickListener itemClickListener = new AltPopupItemListener(this);
	Context context;
	View anchor;
	View contentView;
	JSONArray items;
	AltListAdapter adapter;
	Handler handler;
	String label;

	public AltPopup(Context context, View anchor, Handler handler,
			String label, JSONArray items) {
		this.context = context;
		this.anchor = anchor;
		this.items = items;
		this.handler = handler;
		this.label = label;
	}

	public void show() {
		if (popupWindow == null) {
			LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflator.inflate(R.layout.popupwindow_other, null);

			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}
		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		// With an empty array the list keeps whatever adapter it already had, if any.
		if (items.length() > 0) {
			adapter = new AltListAdapter(context, items, handler, label);
			lv.setAdapter(adapter);
		}
		lv.setItemsCanFocus(false);

		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that taps outside the
		// list can close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(anchor,0,0);
	}
	public void dismiss(){
		popupWindow.dismiss();
	}

}
