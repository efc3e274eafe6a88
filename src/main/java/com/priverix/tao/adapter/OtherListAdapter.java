/*
 * Shows a popup's JSONArray of choices in popwindow_list_item_three rows and reports taps through
 * the given Handler.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.priverix.tao.R;

/**
 * A filter popup's choices {id, name}; the one named like the popup's current label is marked. A
 * tap sends the handler a message with arg1 = id and obj = name.
 */
public class OtherListAdapter extends BaseAdapter {
	private final Context context;
	private final JSONArray items;
	private final Handler handler;
	private final String label;

	public OtherListAdapter(Context context, JSONArray items, Handler handler, String label) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.label = label;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.popwindow_list_item_three, parent, false);
		final JSONObject item = items.optJSONObject(position);
		TextView text = (TextView) view.findViewById(R.id.address);
		text.setText(item.optString("name"));
		// An exact string match draws the current choice in the theme colour; every other choice
		// is dark grey.
		text.setTextColor(item.optString("name").equals(label) ? context.getResources().getColor(R.color.theme) : Color.DKGRAY);
		// The divider is hidden only on the last row; example: with four items, position 3 has
		// none.
		view.findViewById(R.id.list_line).setVisibility(position == items.length() - 1 ? View.GONE : View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage ties the message to this handler, and its what field stays 0 for
				// every tap.
				Message msg = handler.obtainMessage();
				// Example: tapping {id: 5, name: "North"} sends arg1 5 and obj "North"; a missing
				// id sends 0.
				msg.arg1 = item.optInt("id");
				msg.obj = item.optString("name");
				handler.sendMessage(msg);
			}
		});
		return view;
	}
}
