/*
 * Splash screen: asks for the index_ad pictures and hands the reply to BigGalleryDataHandler,
 * which has package access to the dot map, the container, the adapter and the gallery. Gallery
 * selection flows through DotSelectListener into selectDot.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.adapter.GalleryPagerAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.FocusGallery;

import java.util.HashMap;

/**
 * The splash: the index_ad pictures in a gallery with one dot a page, moving on every 2.5 s, then
 * the main screen.
 */
public class Big_Gallery extends BaseActivity {
	HashMap<Integer, ImageView> dotViews = new HashMap<>();
	LinearLayout dotContainer;
	GalleryPagerAdapter galleryAdapter;
	FocusGallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_gallery);
		gallery = (FocusGallery) findViewById(R.id.gallery);
		dotContainer = (LinearLayout) findViewById(R.id.indicator);
		// Attached before the data arrives, so the first selection after the gallery is filled
		// already lights a dot.
		gallery.setOnItemSelectedListener(new DotSelectListener(this));
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.INDEX_AD_URL, "type=index_ad", null, 1,
				new BigGalleryDataHandler(this));
	}

	/** Lights the dot of the page shown. */
	void selectDot(int position) {
		// Every dot is visited; the Integer key unboxes for the comparison, and a position with no
		// dot clears them all.
		for (Integer key : dotViews.keySet())
			dotViews.get(key).setSelected(key == position);
	}
}
