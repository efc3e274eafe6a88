/*
 * Binds a JSONArray of menu entries to account_menu_item rows, keeping the two TextViews in a
 * MenuViewHolder tag so the lookups happen once per inflated row.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The account tab's menu: one row an entry (title, and a badge when num is above 0). */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final JSONArray menu;

	public MenuAdapter(Context context, JSONArray menu) {
		this.context = context;
		this.menu = menu;
	}

	@Override
	public int getCount() {
		return menu.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return menu.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made only when a row is inflated; recycled rows reuse the one stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.account_menu_item, parent, false);
			MenuViewHolder holder = new MenuViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
			holder.badgeView = (TextView) convertView.findViewById(R.id.menu_badge);
			convertView.setTag(holder);
		}
		MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
		JSONObject item = getItem(position);
		holder.titleView.setText(item.optString("title"));
		// A missing or non-number num reads as 0 and hides the badge; example: num 3 shows "3",
		// num 0 shows nothing.
		int num = item.optInt("num");
		holder.badgeView.setText(String.valueOf(num));
		holder.badgeView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
