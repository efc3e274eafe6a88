/*
 * Base for list adapters whose rows show a main text and an optional header line. Subclasses
 * supply text(position) and may override header(position); getView inflates simple_row only when
 * there is no recycled view, then rebinds both lines on every call.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.tao.R;

import java.util.ArrayList;

/** A list of rows with a main text and an optional header line above it. */
abstract class SimpleRowAdapter extends BaseAdapter {
	final Context context;
	final ArrayList items;

	SimpleRowAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Called on every bind, so it must answer for any position below items.size().
	 */
	abstract String text(int position);

	/** The line above the row, or null for none. */
	String header(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_row, parent, false);
		TextView header = (TextView) convertView.findViewById(R.id.row_header);
		String head = header(position);
		// Visibility is set on every bind, not only when hiding. A recycled view may still be GONE
		// from an earlier row that had no header.
		header.setVisibility(head == null ? View.GONE : View.VISIBLE);
		header.setText(head);
		((TextView) convertView.findViewById(R.id.row_text)).setText(text(position));
		return convertView;
	}
}
