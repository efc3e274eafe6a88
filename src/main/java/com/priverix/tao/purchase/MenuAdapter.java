/*
 * Backs a list of menu rows, each a HashMap whose "value" entry is shown as the row text. A null
 * or empty option list becomes an empty list, so getCount returns 0 instead of failing. getView
 * reuses rows through a MenuViewHolder stored in the view tag.
 */
package com.priverix.tao.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;

import java.util.ArrayList;
import java.util.HashMap;

class MenuAdapter extends BaseAdapter {
	private ArrayList items;
	private int selectedPosition;
	private Context context;
	private boolean firstItemDisabled = false;

	public MenuAdapter(Context context, ArrayList options) {
		super();
		if (options == null || options.size() == 0) {
			this.items = new ArrayList();
		} else {
			this.items = options;
		}
		// -1 means no row is selected.
		this.selectedPosition = -1;
		this.context = context;
	}

	public HashMap getItemMap(int position) {
		return (HashMap) this.items.get(position);
	}

	/**
	 * Tapping the selected row again clears it: calling toggleSelection(2) twice leaves -1.
	 */
	public void toggleSelection(int position) {
		if (this.selectedPosition == position) {
			selectedPosition = -1;
		} else {
			selectedPosition = position;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemMap(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so listeners must go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder(this);
			convertView = View.inflate(context,R.layout.alert_dialog_menu_list_layout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.popup_text);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		holder.textView.setText((CharSequence) getItemMap(position).get("value"));
		return convertView;
	}

	@Override
    public boolean isEnabled(int position) {
		// Row 0 is disabled only when firstItemDisabled is true; otherwise BaseAdapter's default
		// applies.
		if (position == 0 && firstItemDisabled) {
			return false;
		}
        return super.isEnabled(position);
    }
}
