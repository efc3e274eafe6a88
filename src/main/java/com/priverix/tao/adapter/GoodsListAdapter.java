/*
 * Binds goods_list_item rows from a list of JSONObjects; listType picks between product rows and
 * shop rows, and cart taps go out by position through ItemCallback.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.activity.ResListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The goods list's rows: for list type 1 a product (picture, name, price, sales and a cart
 * button), for type 2 a shop (picture, name, address).
 */
public class GoodsListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList list;
	private final int listType;
	private final ItemCallback callback;

	public GoodsListAdapter(ResListActivity activity, Context context, ArrayList list, int listType, ItemCallback callback) {
		this.context = context;
		this.list = list;
		// listType is fixed for the adapter's life, so every row is drawn the same way.
		this.listType = listType;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false);
		// Every element must be a JSONObject, since each one is cast here.
		JSONObject item = (JSONObject) list.get(position);
		((TextView) view.findViewById(R.id.name)).setText(item.optString("subject"));
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView sales = (TextView) view.findViewById(R.id.sales);
		View cart = view.findViewById(R.id.cart_btn);
		// Only 1 means products; any other value draws shop rows.
		if (listType == 1) {
			price.setText("￥" + item.optString("price"));
			sales.setText("已售" + item.optInt("sales"));
			cart.setVisibility(View.VISIBLE);
			// The position is captured for this bind, so a recycled row reports its current index.
			cart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onCartClick(position);
				}
			});
		} else {
			// For shops the price view shows the address and the sales text is cleared, so a
			// recycled product row leaves nothing behind.
			price.setText(item.optString("address"));
			sales.setText("");
			cart.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImageWithPlaceholder(item.optString("picurl"),
				(ImageView) view.findViewById(R.id.img), false, 200);
		return view;
	}
}
