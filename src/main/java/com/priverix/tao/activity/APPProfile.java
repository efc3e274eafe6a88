/*
 * Parses the app the directory passed, sets mode from is_added, labels the button to match, and
 * gives the app to the submit listener. mode and submitButton are package-private so the submit
 * listener and its reply handler can read and change them.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the directory (extra "app", its JSON): its name and description, and a button that
 * adds it to the home page (mode 0) or takes it off (mode 1).
 */
public class APPProfile extends BaseActivity {
	int mode;
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_profile);
		final JSONObject app;
		try {
			// Malformed JSON, or a missing extra (which reaches JSONObject as null), closes the
			// screen before any view is filled.
			app = new JSONObject(getIntent().getStringExtra("app"));
		} catch (JSONException | NullPointerException e) {
			finish();
			return;
		}
		// optInt yields 0 when is_added is absent or not numeric, so such an app is treated as not
		// added.
		mode = app.optInt("is_added");
		((TextView) findViewById(R.id.title)).setText(app.optString("app_name"));
		((TextView) findViewById(R.id.description)).setText(app.optString("description"));
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setText(mode == 1 ? "取消应用" : "添加应用");
		findViewById(R.id.btn_back).setOnClickListener(new AppProfileBackListener(this));
		submitButton.setOnClickListener(new AppProfileSubmitListener(this, app));
	}
}
