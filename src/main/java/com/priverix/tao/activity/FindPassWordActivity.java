/*
 * Every request shares one handler, told apart by tag. phone is read again from the field on each
 * click and focus change, so it always matches the current text. code is kept from the verify step
 * and sent again with the new password. dismissProgress, goToNextStep and startSmsCountDown are
 * package-private for that handler.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.config.ApiConfig;

/**
 * Resets a forgotten password in two steps: the phone and the SMS code it receives (tag 2 sends
 * the code, tag 1 checks it), then the new password (tag 3). Leaving the phone field tells whether
 * the phone has an account (tag 4).
 */
public class FindPassWordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	Button codeButton;
	TextView countdownText;
	View stepOne;
	View stepTwo;
	String phone;
	/**
	 * Set only when the code is checked, so the reset sends the code that was last submitted for
	 * checking.
	 */
	String code;
	Handler handler = new FindPassWordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		phoneEdit = (EditText) findViewById(R.id.findpwd_phone);
		codeEdit = (EditText) findViewById(R.id.findpwd_code);
		passwordEdit = (EditText) findViewById(R.id.findpwd_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.findpwd_confirm);
		codeButton = (Button) findViewById(R.id.findpwd_get_code);
		countdownText = (TextView) findViewById(R.id.findpwd_countdown);
		stepOne = findViewById(R.id.findpwd_step_one);
		stepTwo = findViewById(R.id.findpwd_step_two);
		phoneEdit.setOnFocusChangeListener(this);
		codeButton.setOnClickListener(this);
		findViewById(R.id.findpwd_next).setOnClickListener(this);
		findViewById(R.id.findpwd_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Read on gaining focus too, but the check is sent only when focus leaves a non-empty
		// field.
		phone = phoneEdit.getText().toString().trim();
		if (!hasFocus && !phone.equals(""))
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.PHONE_CHECK_URL, "phone=" + phone, null, 4, handler);
	}

	@Override
	public void onClick(View v) {
		phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.findpwd_get_code:
			// An empty phone stops before the loading dialog, so no dialog is left open.
			if (phone.equals("")) {
				showMessage("请输入手机号");
				return;
			}
			showLoading("正在发送验证码");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SMS_CODE_URL, "type=reset&phone=" + phone, null, 2, handler);
			break;
		case R.id.findpwd_next:
			code = codeEdit.getText().toString().trim();
			// Both values are trimmed, so input made only of spaces counts as empty.
			if (phone.equals("") || code.equals("")) {
				showMessage("请输入手机号和验证码");
				return;
			}
			showLoading("正在验证");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CODE_VERIFY_URL,
					"phone=" + phone + "&code=" + code, null, 1, handler);
			break;
		case R.id.findpwd_submit:
			// Not trimmed, unlike phone and code, so spaces are part of the password and of the
			// match.
			String password = passwordEdit.getText().toString();
			if (password.equals("")) {
				showMessage("请输入新密码");
			} else if (!password.equals(confirmPasswordEdit.getText().toString())) {
				showMessage("两次密码不一致");
			} else {
				showLoading("正在提交");
				// Only the MD5 hex of the password is sent, with the current phone field and the
				// last code sent for checking.
				HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.PASSWORD_RESET_URL, "phone=" + phone
						+ "&code=" + code + "&password=" + PasswordEncoder.encode(password), null, 3, handler);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	void dismissProgress() {
		dismissLoading();
	}

	void goToNextStep() {
		stepOne.setVisibility(View.GONE);
		stepTwo.setVisibility(View.VISIBLE);
	}

	void startSmsCountDown() {
		// 60000 ms in steps of 1000 ms: the countdown ticks once a second for one minute.
		new SmsCodeCountDownTimer(this, 60000, 1000, codeButton, countdownText).start();
	}
}
