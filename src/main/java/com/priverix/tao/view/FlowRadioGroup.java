/*
 * Places radio buttons left to right in rows, starting a new row when the next button would pass
 * the width. onMeasure and onLayout run the same wrapping walk over the children, so a change to
 * one must go into the other, or the laid-out rows will not match the measured height. Every
 * child's layout params must be MarginLayoutParams, or the casts throw.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/** A RadioGroup that lays its buttons out left to right, wrapping onto new lines. */
public class FlowRadioGroup extends RadioGroup {
	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec's size whatever its mode, and the group always claims
		// that full width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// x > 0 keeps a child wider than the row on a line of its own instead of leaving an
			// empty line. Example: width 300 and three children 120 wide each; the third gives 240
			// + 120 = 360 > 300, so it starts row two at x 0.
			if (x + w > width && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		// The height is the top of the last row plus that row's tallest child with margins, fitted
		// to the parent's spec by resolveSize.
		setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the sizes measured in onMeasure, but wraps against the laid-out width, so the rows
		// match the measured ones only when the two widths agree.
		int width = r - l, x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			if (x + w > width && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			// Positions are relative to this group; the left and top margins offset the child
			// inside its slot.
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
	}
}
