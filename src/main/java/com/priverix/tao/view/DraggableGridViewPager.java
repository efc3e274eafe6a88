/*
 * Four-column GridView that measures tall enough to show all of its rows at once, so a scrolling
 * parent does the scrolling.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The home page's app grid: four cells a row, as tall as its rows. */
public class DraggableGridViewPager extends GridView {
	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST limit of MAX_VALUE >> 2, the largest size a MeasureSpec's low bits can hold,
		// makes GridView measure every row instead of one screenful.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
