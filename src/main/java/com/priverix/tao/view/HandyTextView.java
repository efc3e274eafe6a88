/*
 * Plain TextView subclass with the three standard constructors, including the ones layout
 * inflation calls, and no behaviour of its own.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the dialogs and toasts use.
 */
public class HandyTextView extends TextView {
	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
