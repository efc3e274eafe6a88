/*
 * Makes the first of four recharge check boxes exclusive: checking it clears boxes two to four and
 * shows only the first box's layout.
 */
package com.priverix.tao.payment;

import android.view.View;
import android.widget.CompoundButton;

import com.priverix.tao.R;

/**
 * 选中第一项时取消其它选项
 */
class Box1CheckedListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Local activity
	 */
	final Recharge activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	Box1CheckedListener(Recharge activity) {
		this.activity = activity;
	}
	
	/*
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing, so the last shown layout stays visible.
		if (isChecked) {
			activity.checkBox2.setChecked(false);
			activity.checkBox3.setChecked(false);
			activity.checkBox4.setChecked(false);
			
			// All four layouts are set, so exactly one of them is visible afterwards, whatever was
			// shown before.
			activity.findViewById(R.id.box1_lt).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.box2_lt).setVisibility(View.GONE);
			activity.findViewById(R.id.box3_lt).setVisibility(View.GONE);
			activity.findViewById(R.id.box4_lt).setVisibility(View.GONE);
		}
	}
}
