/*
 * Keeps MoneyPayment's five pay-method boxes mutually exclusive.
 */
package com.priverix.tao.payment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * MoneyPayment's pay-method boxes (all five use it): checking one clears the others.
 */
class PayMethodCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MoneyPayment activity;

	PayMethodCheckedListener(MoneyPayment activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check clears the others; unchecking changes nothing, so all five can end up
		// clear. Each setChecked(false) calls back in with isChecked false and returns at once.
		if (isChecked) {
			for (CheckBox box : new CheckBox[] { activity.checkBox1, activity.checkBox2, activity.checkBox3,
					activity.checkBox4, activity.checkBox5 })
				if (box != buttonView)
					box.setChecked(false);
		}
	}
}
