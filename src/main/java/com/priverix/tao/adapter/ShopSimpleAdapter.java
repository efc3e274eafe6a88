/*
 * Binds ShopProduct items to shop_product_item rows and acts as the one click listener for both
 * the row and its cart button, telling them apart by view id. Each view carries its position in
 * its tag, which onClick uses to find the product.
 */
package com.priverix.tao.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.bean.ShopProduct;

import java.util.ArrayList;

/**
 * A shop's goods: picture, name, price and the old price struck through. A tap on a row opens the
 * product as its link says. With a cart listener (ShopCartAdapter) each row also has a cart
 * button.
 */
public class ShopSimpleAdapter extends BaseAdapter implements View.OnClickListener {
	final ShopActvitiy activity;
	final ArrayList<ShopProduct> items;
	/**
	 * Null in this class and set by ShopCartAdapter's constructor; the cart button shows only when
	 * it is set.
	 */
	CartActionListener cartListener;

	public ShopSimpleAdapter(ShopActvitiy activity, ArrayList<ShopProduct> items) {
		this.activity = activity;
		this.items = items;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.shop_product_item, parent, false);
		ShopProduct product = items.get(position);
		ImageLoader.getInstance().displayImage(product.getPicUrl(), (ImageView) view.findViewById(R.id.img), false, 200);
		((TextView) view.findViewById(R.id.subject)).setText(product.getSubject());
		((TextView) view.findViewById(R.id.price)).setText("￥" + product.getPrice());
		TextView oldPrice = (TextView) view.findViewById(R.id.price_old);
		oldPrice.setText("￥" + product.getOldPrice());
		// The strike flag is ORed in, keeping the view's other paint flags.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		View cartButton = view.findViewById(R.id.btn_cart);
		cartButton.setVisibility(cartListener == null ? View.GONE : View.VISIBLE);
		// Positions are tagged on every bind, so a recycled view always points at the product it
		// now shows.
		cartButton.setTag(position);
		cartButton.setOnClickListener(this);
		view.setTag(position);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		ShopProduct product = items.get((Integer) v.getTag());
		// The cart button is visible only when cartListener is set, so this branch runs only for
		// ShopCartAdapter rows.
		if (v.getId() == R.id.btn_cart)
			cartListener.onAddToCart(product.getLinkId());
		else
			activity.openProduct(product);
	}
}
