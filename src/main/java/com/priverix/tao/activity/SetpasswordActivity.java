/*
 * Changes the login password in two steps: a tap on the code button sends the SMS request (tag 2),
 * and submit checks the form and posts the code with the encoded password (tag 1). Both replies go
 * to the same SetPasswordHandler, which tells them apart by tag.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.config.ApiConfig;

/**
 * Changes the login password of the signed-in user, confirmed by an SMS code sent to the user's
 * phone (tag 2); the new password goes with tag 1.
 */
public class SetpasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmEdit;
	Button codeButton;
	/**
	 * Built once with this activity, so every request this screen sends answers into the same
	 * handler.
	 */
	Handler handler = new SetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		codeEdit = (EditText) findViewById(R.id.setpwd_code);
		passwordEdit = (EditText) findViewById(R.id.setpwd_password);
		confirmEdit = (EditText) findViewById(R.id.setpwd_confirm);
		codeButton = (Button) findViewById(R.id.setpwd_get_code);
		codeButton.setOnClickListener(this);
		findViewById(R.id.setpwd_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpwd_get_code:
			// The countdown starts before the request is sent and runs whatever the reply, so the
			// code button is under the timer's control even when sending fails.
			new SetPasswordCountDownTimer(this, 60000, 1000, codeButton).start();
			showLoading("正在发送验证码");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SMS_CODE_URL, "type=password", null, 2, handler);
			break;
		case R.id.setpwd_submit:
			// Only the code is trimmed; the password and its confirmation are compared as typed,
			// so surrounding spaces count.
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			// Checks run in order (code, then password, then the match), so only the first failed
			// check is toasted.
			if (code.equals("")) {
				showToast("请输入验证码");
			} else if (password.equals("")) {
				showToast("请输入新密码");
			} else if (!password.equals(confirmEdit.getText().toString())) {
				showToast("两次密码不一致");
			} else {
				showLoading("正在提交");
				// Only PasswordEncoder's output goes into the body, never the typed text.
				HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SET_PASSWORD_URL,
						"code=" + code + "&password=" + PasswordEncoder.encode(password), null, 1, handler);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
