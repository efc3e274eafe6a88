/*
 * Backs the splash Gallery of Big_Gallery: each position builds a fresh page with a full-size
 * image, and the last page may carry a button that leaves the splash.
 */
package com.priverix.tao.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.activity.Big_Gallery;
import com.priverix.tao.activity.maintabs.MainActivity;

import java.util.ArrayList;

/**
 * The splash pages: one full-screen picture each; with showButton 1 the last page also holds an
 * "enter" button that opens the main screen at once.
 */
public class GalleryPagerAdapter extends BaseAdapter {
	private final Big_Gallery activity;
	private final ArrayList<String> images;
	private final int showButton;

	public GalleryPagerAdapter(Big_Gallery activity, ArrayList<String> images, int showButton) {
		this.activity = activity;
		this.images = images;
		this.showButton = showButton;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view is recycled; building a fresh page each time means the enter button never shows
		// up on a reused view at another position.
		FrameLayout page = new FrameLayout(activity);
		page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// -1 is MATCH_PARENT, so the image, stretched by FIT_XY, covers the whole page.
		page.addView(image, new FrameLayout.LayoutParams(-1, -1));
		ImageLoader.getInstance().displayImage(images.get(position), image, false, 800);
		// Example: with three images and showButton 1, only position 2 gets the button; any other
		// showButton value adds none.
		if (showButton == 1 && position == images.size() - 1) {
			Button enter = new Button(activity);
			enter.setText("立即进入");
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, MainActivity.class));
					// Finishing Big_Gallery keeps it off the back stack, so back from the main
					// screen does not return to the splash.
					activity.finish();
				}
			});
			// -2 is WRAP_CONTENT; the button sits at the bottom centre of the page.
			page.addView(enter, new FrameLayout.LayoutParams(-2, -2,
					android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
		}
		return page;
	}
}
