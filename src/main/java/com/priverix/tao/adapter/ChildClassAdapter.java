/*
 * Supplies each row's text for SimpleRowAdapter; the list must hold ChildClass objects, since text
 * casts every item.
 */
package com.priverix.tao.adapter;

import android.content.Context;

import com.priverix.tao.bean.ChildClass;

import java.util.ArrayList;

/** The sub-categories, by name. */
public class ChildClassAdapter extends SimpleRowAdapter {
	public ChildClassAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	String text(int position) {
		return ((ChildClass) items.get(position)).name;
	}
}
