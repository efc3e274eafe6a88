/*
 * Adapts the list of apps to a grid, with one more cell than there are items. Positions below
 * items.size() show the icon loaded from the item's name URL and the text from its extra, and the
 * last position is the "more" cell with the default icon.
 */
package com.priverix.tao.activity.maintabs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.view.ItemInfo;

import java.util.ArrayList;

/**
 * The home page's app grid: one cell an app (name holds the icon URL, extra the app's name), and
 * a last "more" cell.
 */
public class AppGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<ItemInfo> items;

	public AppGridAdapter(Activity activity, ArrayList<ItemInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The extra cell is the trailing "more" entry.
		return items.size() + 1;
	}

	/**
	 * Valid only for positions below items.size(); the "more" position has no ItemInfo.
	 */
	public ItemInfo getItemInfo(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the "more" cell, so callers must check before casting.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call; convertView is not reused.
		LinearLayout cell = new LinearLayout(activity);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 10, 0, 10);
		ImageView icon = new ImageView(activity);
		icon.setImageResource(R.drawable.img_default);
		// The icon is a square one eighth of the screen width, so 135 px on a 1080 px screen.
		int size = activity.getResources().getDisplayMetrics().widthPixels / 8;
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(activity);
		name.setGravity(Gravity.CENTER);
		// The "more" cell keeps img_default and loads no image.
		if (position < items.size()) {
			ImageLoader.getInstance().displayImage(items.get(position).name, icon, false, 200);
			name.setText(items.get(position).extra);
		} else {
			name.setText("更多");
		}
		cell.addView(name);
		return cell;
	}
}
