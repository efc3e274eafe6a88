/*
 * Binds Orderaddress entries to address rows, caching a view holder in each row's tag so that
 * recycled rows skip the lookups. Each bind fills the name, the phone and the joined address. It
 * also gives the row's update button a listener carrying this adapter and the row's position.
 */
package com.priverix.tao.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;

import java.util.ArrayList;

/**
 * Lists Orderaddress entries for paymentconfirmation_admin. Each row's update button opens that
 * address for editing.
 */
public class DeliveryAddressAdapter extends BaseAdapter {
    protected Activity context;
    protected ArrayList items = new ArrayList();
    protected LayoutInflater inflater;
    
    /**
     * The screen that owns the list, kept so the edit listener on each row's button can reach it
     * through this adapter.
     */
    final paymentconfirmation_admin host;

    public DeliveryAddressAdapter(paymentconfirmation_admin host, Activity context, ArrayList objects) {
        this.host = host;

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null or empty list is not kept. The adapter uses its own empty list, so later
        // additions to the passed list never appear.
        if (null != objects && objects.size() > 0)
            items = objects;
    }

    @Override
    public int getCount() {
        // Counts the kept list, so a null or empty list passed to the constructor always shows no
        // rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // The first bind of a new row inflates it and caches its four views in the holder. Later
        // binds of a recycled row read that holder back from the tag.
        if (convertView == null) {
            holder = new AddressViewHolder(this);
            convertView = inflater.inflate(R.layout.paymentconfirmation_admin_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.updateButton = (TextView) convertView.findViewById(R.id.update);

            convertView.setTag(holder);
        }
        else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // Items must be Orderaddress. The address line joins area and detail with no separator.
        holder.name.setText(((Orderaddress)items.get(position)).contactName);
        holder.number.setText(((Orderaddress)items.get(position)).phoneNum);
        holder.address.setText(((Orderaddress)items.get(position)).areaName
        		+ ((Orderaddress)items.get(position)).address);

        // A new listener on every bind keeps the position correct when a row view is recycled.
        holder.updateButton.setOnClickListener(new AddressEditClickListener(this, position));

        return convertView;
    }
}
