/*
 * Settings screen that wires each row to its own listener class, each holding this activity. The
 * logout handler and the push-alias callback are made once per screen so that those listeners can
 * reach them through the activity.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;

/**
 * Settings: about, feedback, pay password, login password, the address list, the update check
 * and log out.
 */
public class ShezhiActivity extends BaseActivity {
	Handler logoutHandler = new LogoutHandler(this);
	TagAliasCallback aliasCallback = new AliasCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		// Each listener is constructed with the activity, so it can start screens and reach
		// logoutHandler and aliasCallback.
		findViewById(R.id.btn_back).setOnClickListener(new ShezhiCloseClickListener(this));
		findViewById(R.id.shezhi_about).setOnClickListener(new ShezhiAboutClickListener(this));
		findViewById(R.id.shezhi_feedback).setOnClickListener(new ShezhiFeedbackClickListener(this));
		findViewById(R.id.shezhi_pay_password).setOnClickListener(new ShezhiPayPasswordClickListener(this));
		findViewById(R.id.shezhi_password).setOnClickListener(new ShezhiSetPasswordClickListener(this));
		findViewById(R.id.shezhi_address).setOnClickListener(new ShezhiAddressClickListener(this));
		findViewById(R.id.shezhi_update).setOnClickListener(new ShezhiUpdateClickListener(this));
		findViewById(R.id.shezhi_logout).setOnClickListener(new ShezhiLogoutClickListener(this));
	}
}
