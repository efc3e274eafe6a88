/*
 * Backs a Gallery with one ImageView per URL, reusing the old view when it is already an
 * ImageView.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.priverix.tao.action.ImageLoader;

import java.util.ArrayList;

/** The big gallery's pages: each image URL in a screen-filling ImageView. */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> urls;

	public GalleryAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled ImageView is reused as it is; any other view, or null, is replaced by a new
		// one.
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Scale type and layout params are set on every call, so a reused view always fills the
		// gallery cell.
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The screen width in pixels is passed as the loader's last argument.
		ImageLoader.getInstance().displayImageWithPlaceholder(urls.get(position), image, false,
				context.getResources().getDisplayMetrics().widthPixels);
		return image;
	}
}
