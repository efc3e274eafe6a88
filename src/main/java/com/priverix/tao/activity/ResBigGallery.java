/*
 * Shows a set of images full screen, taking their URLs from the "array" intent extra and adding
 * one 20 by 20 indicator dot per image to indicatorLayout before handing the list to a
 * GalleryAdapter on the inherited gallery. A missing extra leaves imageUrls null, so the loop
 * throws.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priverix.tao.BaseBigGalleryActivity;
import com.priverix.tao.R;
import com.priverix.tao.adapter.GalleryAdapter;

import java.util.ArrayList;

public class ResBigGallery extends BaseBigGalleryActivity {

	GalleryAdapter galleryAdapter;


	@Override
	protected void initViews() {
		Intent intent=getIntent();
		ArrayList<String> imageUrls = intent.getStringArrayListExtra("array");
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView img=new ImageView(this);
			
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Keyed by image position, so dot i matches image i in the adapter.
			indicatorViews.put(i, img);
			
			// 动态添加图片显示位置的指示图片
			
			img.setBackgroundResource(R.drawable.home_radius);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.setMargins(10, 0, 10, 25);
			layout.width = 20;
			layout.height = 20;
			indicatorLayout.addView(img, layout);
			
		}
		
		galleryAdapter = new GalleryAdapter(this, imageUrls);
		gallery.setAdapter(galleryAdapter);
		
	}
	
	
}
