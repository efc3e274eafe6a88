/*
 * Gives subclasses a fixed order: inflate the gallery layout, let initViews fill the gallery and
 * the dot map, then register this class as listener and light dot 0 by hand. Dots are matched to
 * gallery positions only through the integer keys of indicatorViews.
 */
package com.priverix.tao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * A full-screen image gallery with a row of dots: the subclass fills gallery and the dots
 * (indicatorViews by position, inside indicatorLayout) in initViews; the shown image's dot is
 * marked, and a tap on an image closes the screen.
 */
public class BaseBigGalleryActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	protected HashMap<Integer, ImageView> indicatorViews = new HashMap<>();
	protected LinearLayout indicatorLayout;
	protected Gallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_gallery);
		gallery = (Gallery) findViewById(R.id.gallery);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		// initViews must run before the listeners are attached and before the first selection, so
		// indicatorViews already holds the dots.
		initViews();
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		// A direct call with a null view lights the dot keyed 0 before any scroll happens.
		onItemSelected(gallery, null, 0, 0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every dot is visited: the one whose key equals the position is selected and all others
		// cleared; a position with no dot leaves every dot unselected.
		for (Integer i : indicatorViews.keySet())
			indicatorViews.get(i).setSelected(i == position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		finish();
	}
}
