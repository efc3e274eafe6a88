/*
 * Binds the not-yet-reviewed orders, a JSONArray of objects, to not_reviews_item rows and starts
 * WriteReviews from each row's review button. Values are read with optString, so a missing key
 * shows as empty text.
 */
package com.priverix.tao.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.activity.NotReviews;
import com.priverix.tao.activity.WriteReviews;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row an order not yet reviewed: the product's picture, name, price and delivery time, and a
 * button that opens WriteReviews for it (extras aid, order_id, subject).
 */
public class NotReviewsAdapter extends BaseAdapter {
	private final NotReviews activity;
	private final JSONArray contents;

	public NotReviewsAdapter(NotReviews activity, JSONArray contents) {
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
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.not_reviews_item, parent, false);
		// row is final so the click listener below captures this bind's order; a recycled row
		// therefore opens the order it now shows.
		final JSONObject row = getItem(position);
		((TextView) view.findViewById(R.id.not_reviews_item_subject)).setText(row.optString("subject"));
		((TextView) view.findViewById(R.id.not_reviews_item_price)).setText("￥" + row.optString("price"));
		((TextView) view.findViewById(R.id.not_reviews_item_time)).setText(row.optString("time"));
		ImageLoader.getInstance().displayImageWithPlaceholder(row.optString("picurl"),
				(ImageView) view.findViewById(R.id.not_reviews_item_image), false, 200);
		// A new listener is set on every bind, replacing the one from the row's earlier use.
		view.findViewById(R.id.not_reviews_item_review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WriteReviews.class);
				// All three extras are strings, aid and order_id included, so WriteReviews must
				// read them with getStringExtra.
				intent.putExtra("aid", row.optString("aid"));
				intent.putExtra("order_id", row.optString("order_id"));
				intent.putExtra("subject", row.optString("subject"));
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
