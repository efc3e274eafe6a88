/*
 * Adapter over the order's goods, whose items are JSONObject rows. It inflates
 * paymentconfirmation_item only when no view is recycled, then fills name, price and count from
 * the row.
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

/** The order's goods: {subject, price, num, attr} rows. */
class OrderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    OrderAdapter(Context context, ArrayList items) {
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

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.paymentconfirmation_item, parent, false);
        // Subject and attr share one line, so subject "Tea" with attr "500g" shows "Tea 500g", and
        // a missing attr leaves a trailing space. num follows an x, so num 2 reads "x2".
        JSONObject item = (JSONObject) items.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.optString("subject") + " " + item.optString("attr"));
        ((TextView) view.findViewById(R.id.price)).setText("￥" + item.optString("price"));
        ((TextView) view.findViewById(R.id.count)).setText("x" + item.optString("num"));
        return view;
    }
}
