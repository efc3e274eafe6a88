/*
 * Binds each review JSONObject to a reviews_item row, reading subject, content and time as strings
 * and stars as a number.
 */
package com.priverix.tao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.activity.Reviews;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row a review: the product, the stars, the text and the time. It reads the array it is
 * given, so rows put into that array show after notifyDataSetChanged.
 */
public class ReviewsAdapter extends BaseAdapter {
	private final Reviews activity;
	private final JSONArray contents;

	public ReviewsAdapter(Reviews activity, JSONArray contents) {
		this.activity = activity;
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return contents.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Views are recycled, and every field is set again below, so a reused row never keeps an
		// old review.
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.reviews_item, parent, false);
		JSONObject row = getItem(position);
		((TextView) view.findViewById(R.id.reviews_item_subject)).setText(row.optString("subject"));
		((TextView) view.findViewById(R.id.reviews_item_content)).setText(row.optString("content"));
		((TextView) view.findViewById(R.id.reviews_item_time)).setText(row.optString("time"));
		((RatingBar) view.findViewById(R.id.reviews_item_stars)).setRating((float) row.optDouble("stars", 0));
		return view;
	}
}
