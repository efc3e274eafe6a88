/*
 * Turns a list of SelectOption entries into dropdown rows that show each entry's name. getView
 * reuses recycled rows through an AddressViewHolder kept in the row's tag. selectAt changes the
 * remembered selection and asks the list to rebind, so every row whose name matches gets the
 * highlight colours.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.purchase.SelectOption;

import java.util.ArrayList;

/**
 * Lists SelectOption names. The name equal to selectedAddress is drawn in the highlight colour.
 */
public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list; each element must be a SelectOption, because selectAt and getView cast every
	 * element they read.
	 */
	ArrayList addresses;
	String selectedAddress;

	public AddressAdapter(Context context, ArrayList options, String selected){
		this.addresses = options;
		this.inflater = LayoutInflater.from(context);
		this.selectedAddress = selected;
	}

	/**
	 * Highlights the name at pos and redraws every visible row.
	 */
	public void selectAt(int pos){
		this.selectedAddress = ((SelectOption)this.addresses.get(pos)).name;
		notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return this.addresses.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = null;
		AddressViewHolder holder = null;
		// A recycled row still carries the holder set on it below, so the id lookups happen once
		// per row view rather than once per bind.
		if(convertView == null){
			holder = new AddressViewHolder(this);
			view = inflater.inflate(R.layout.popwindow_list_item_three, null);


			holder.addressText = (TextView) view.findViewById(R.id.address);
			holder.divider = view.findViewById(R.id.list_line);
			view.setTag(holder);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
			view = convertView;
		}

		String addr = ((SelectOption)this.addresses.get(position)).name;
		// Each name must be non-null. A null selectedAddress highlights nothing.
		if(addr.equals(this.selectedAddress)){
			// Both branches set both colours, because a recycled row may still show the highlight
			// of the row it held before.
			holder.divider.setBackgroundColor(0xFFFF7F66);
			holder.addressText.setTextColor(0xFFFF7F66);
		}else{
			holder.divider.setBackgroundColor(0xFFCACACA);
			holder.addressText.setTextColor(0xFF555555);
		}
		holder.addressText.setText(addr);
		return view;
	}
}
