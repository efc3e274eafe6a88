package com.priverix.tao.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

/**
 * The launcher: fetches the start-up config (the server's addresses, saved in the preferences
 * ApiConfig reads), then opens the splash gallery, whatever the reply.
 */
public class FirstActivity extends BaseActivity {
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		preferences = getSharedPreferences(ApiConfig.PREFS, 0);
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CONFIG_URL, "", null, 1,
				new FirstActivityHandler(this));
	}
}
