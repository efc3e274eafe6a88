/*
 * The saved session is restored synchronously before any request, so the config request and every
 * later screen already see it. The reply goes to FirstActivityHandler with tag 1, and the
 * ApiConfig preferences are kept in a field on this screen.
 */
package com.priverix.tao.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

/**
 * The launcher: restores the saved session when the user chose 自动登录, fetches the start-up
 * config (the server's addresses, saved in the preferences ApiConfig reads), then opens the splash
 * gallery, whatever the reply.
 */
public class FirstActivity extends BaseActivity {
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		preferences = getSharedPreferences(ApiConfig.PREFS, MODE_PRIVATE);
		// 自动登录: the session that the last login saved, sent again with each request.
		SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
		// A missing "auto" flag reads as false, leaving the session fields as they were; userId is
		// not restored here.
		if (user.getBoolean("auto", false)) {
			// The key "usename" is read exactly as spelled; a different spelling would return the
			// empty default.
			BaseApplication.userName = user.getString("usename", "");
			BaseApplication.alias = user.getString("alias", "");
			BaseApplication.avatar = user.getString("avatar", "");
			BaseApplication.token = user.getString("token", "");
			BaseApplication.isLoggedIn = true;
		}
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CONFIG_URL, "", null, 1,
				new FirstActivityHandler(this));
	}
}
