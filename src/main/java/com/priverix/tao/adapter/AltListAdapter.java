/*
 * Adds nothing to OtherListAdapter; every row, mark and tap message comes from the parent class.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;

/** AltPopup's choices: rows and taps as OtherListAdapter's. */
public class AltListAdapter extends OtherListAdapter {
	public AltListAdapter(Context context, JSONArray items, Handler handler, String label) {
		super(context, items, handler, label);
	}
}
