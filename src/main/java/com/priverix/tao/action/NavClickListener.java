/*
 * Opens the screen chosen by a numeric link type and passes value as that screen's key. Types 10
 * and 11 first require login and then check a per-user feature flag from UserPrefs. For those
 * flags, 1 opens the feature, 2 shows an under-review message, and any other value shows a dialog
 * whose apply button opens the matching requisition screen.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.GenericDialog;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.activity.AppPageActivity;
import com.priverix.tao.activity.ChildClassActivity;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.ResListActivity;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.dialog.AreaPicker;
import com.priverix.tao.purchase.MallListActivity;

class NavClickListener implements View.OnClickListener {
	private final Context context;
	/**
	 * Link type code; values other than 1 to 6, 10 and 11 make a tap do nothing.
	 */
	private final int type;
	/**
	 * Key handed to the target screen, such as a URL, an id or a page id depending on type; types
	 * 4 and 5 parse it as an int.
	 */
	private final String value;

	private final String subject;

	NavClickListener(int type, Context context, String value,
			String subject) {
		this.type = type;
		this.context = context;
		this.value = value;

		this.subject = subject;
	}

	@Override
	public void onClick(View v) {
        // The time stamp in ToastUtils is shared by every listener that calls it, so a tap here
        // made shortly after an accepted tap elsewhere is dropped too.
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
		Intent i = null;
		switch (this.type) {
		case 1:
			i = new Intent(context, Child_Activity.class);
			i.putExtra("http_url", value);
			context.startActivity(i);
			break;
		case 2:
			i = new Intent(context, ChildClassActivity.class);
			i.putExtra("cid", value);
			i.putExtra("name", subject);
			context.startActivity(i);
			break;
		case 3:
			i = new Intent(context, ResActivity.class);
			i.putExtra("aid", this.value);
			context.startActivity(i);
			break;
		case 4:
			i = new Intent(context, ResListActivity.class);
			// A non-numeric value throws NumberFormatException here, and the same happens in type
			// 5.
			i.putExtra("cid", Integer.valueOf(this.value).intValue());
			i.putExtra("cat_name", "");
			context.startActivity(i);
			break;
		case 5:
			i = new Intent(context, ShopActvitiy.class);
			i.putExtra("shop_id", Integer.valueOf(this.value).intValue());
			context.startActivity(i);
			break;
		case 6:
			i = new Intent(context, AppPageActivity.class);
			i.putExtra("pageid", this.value);
			context.startActivity(i);
			break;
		case 10:
			// Logged-out users are sent to LoginActivity instead, both here and in type 11.
			if (BaseApplication.isLoggedIn) {
				if (UserPrefs.getInstance(this.context).getManagerFlag() == 1) {
					i = new Intent(this.context,
							MallListActivity.class);
					context.startActivity(i);
				} else if (UserPrefs.getInstance(this.context).getManagerFlag() == 2) {
					AreaPicker.showMessage(this.context,
							"采购申请正在审核中");
				} else {
					GenericDialog.build(this.context, "淘不出手", "还未开通采购功能", "确定",
							new PurchaseDismissListener(this), "去申请",
							new PurchaseApplyListener(this,
									this.context)).show();
				}
			} else {
				i = new Intent(this.context, LoginActivity.class);
				context.startActivity(i);
			}
			break;
		case 11:
			if (BaseApplication.isLoggedIn) {
				if (UserPrefs.getInstance(this.context).getGuazhangFlag() == 1) {
					i = new Intent(this.context, Child_Activity.class);
					i.putExtra("http_url", value);
					context.startActivity(i);
				} else if (UserPrefs.getInstance(this.context).getGuazhangFlag() == 2) {
					AreaPicker.showMessage(this.context,
							"淘淘代付申请正在审核中");
				} else {
					// The apply button here opens the losses requisition, not the purchase
					// requisition used by type 10.
					GenericDialog.build(this.context, "淘不出手", "还未开通淘淘代付功能",
							"确定", new PaymentDismissListener(this), "去申请",
							new LossesApplyListener(this, context)).show();
				}
			} else {
				i = new Intent(this.context, LoginActivity.class);
				context.startActivity(i);
			}
			break;
		}
	}
}
