/*
 * Passes every argument straight to OtherPopup and adds no behaviour, so changes belong in
 * OtherPopup.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import org.json.JSONArray;

/** The category drop-down of the goods list: an OtherPopup under its own name. */
public class CityPopup extends OtherPopup {
	public CityPopup(Context context, View anchor, Handler handler, String label, JSONArray items) {
		super(context, anchor, handler, label, items);
	}
}
