/*
 * Gallery that changes its selection one item at a time. Left and right keys and flings step to
 * the neighbouring item, and drags do not move the items.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** A gallery that moves one whole page a fling or arrow key, at once, like a pager. */
public class FocusGallery extends Gallery {
	public FocusGallery(Context context) {
		super(context);
	}

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// step is 1 for right, -1 for left and 0 for any other key.
		int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
		int next = getSelectedItemPosition() + step;
		if (step == 0 || next < 0 || next >= getCount())
			return step == 0 && super.onKeyDown(keyCode, event);
		setSelection(next);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Consuming every scroll without moving anything keeps the items from following a drag.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right (positive velocity) selects the previous item. The null event is
		// never read, because onKeyDown passes the event to super only for non-arrow keys.
		return onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
