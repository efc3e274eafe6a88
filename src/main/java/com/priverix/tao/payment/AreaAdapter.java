/*
 * Adapter for the top level of the region list. items holds JSONObject rows, and
 * area_selection_item is inflated only when no recycled view is given.
 */
package com.priverix.tao.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** The region picker's first level: one row per {id, name}. */
class AreaAdapter extends BaseAdapter {
    final Context context;
    final ArrayList items;

    AreaAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each item must be a JSONObject or the cast fails. optString gives an empty string for a row
     * without a name, so that row shows blank instead of failing.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.area_selection_item, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(((JSONObject) items.get(position)).optString("name"));
        return view;
    }
}
