/*
 * Shows the app name and version; back closes the screen.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;

/** About the app: its name and version. */
public class AboutUs extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + getVersionName(this));
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
