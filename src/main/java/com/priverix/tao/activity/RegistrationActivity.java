/*
 * Collects a phone number, an SMS code and a password, and posts each step through the shared
 * HttpRequester with a small integer tag. RegistrationHandler receives the reply with that same
 * tag, which is how each reply is matched to its request. userName and code are filled from the
 * fields here and reused by later requests. The account request therefore sends the code stored by
 * the verification step, not the code field's current text. openLogin and showPasswordStep are
 * package-private, so other classes of this package can call them.
 */
package com.priverix.tao.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.config.ApiConfig;

/**
 * Registration by phone in two steps: the phone and the SMS code it receives (tag 4 sends the code,
 * tag 2 checks it), then the password (tag 3 creates the account). Leaving the phone field checks
 * whether the phone already has an account (tag 1), which sends the user back to log in.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	Button codeButton;
	TextView countdownText;
	View stepOne;
	View stepTwo;
	/**
	 * Read again from the phone field on every click and every focus change, so each request uses
	 * the trimmed text the field holds at that moment.
	 */
	String userName;
	/**
	 * Stays null until the next button has read the code field; the account request sends this
	 * stored value.
	 */
	String code;
	/**
	 * Receives every reply of this screen; the tag passed with each request (1 to 4) tells which
	 * request answered.
	 */
	Handler handler = new RegistrationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_code);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.register_confirm);
		codeButton = (Button) findViewById(R.id.register_get_code);
		countdownText = (TextView) findViewById(R.id.register_countdown);
		stepOne = findViewById(R.id.register_step_one);
		stepTwo = findViewById(R.id.register_step_two);
		// Only the phone field gets this listener, so leaving that field is what starts the
		// account check.
		phoneEdit.setOnFocusChangeListener(this);
		codeButton.setOnClickListener(this);
		findViewById(R.id.register_next).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		((CheckBox) findViewById(R.id.register_show_password))
				.setOnCheckedChangeListener(new RegistrationPasswordVisibilityListener(this));
		((CheckBox) findViewById(R.id.register_show_confirm))
				.setOnCheckedChangeListener(new RegistrationConfirmVisibilityListener(this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Read before the hasFocus test, so gaining focus also refreshes userName even though
		// nothing is sent then.
		userName = phoneEdit.getText().toString().trim();
		// An empty field is skipped, so moving through it without typing sends no check.
		if (!hasFocus && !userName.equals(""))
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.PHONE_CHECK_URL, "phone=" + userName, null, 1, handler);
	}

	@Override
	public void onClick(View v) {
		userName = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_get_code:
			if (userName.equals("")) {
				showMessage("请输入手机号");
				return;
			}
			// The countdown (60000 ms in 1000 ms ticks) starts before the request is posted, so it
			// runs whether or not the SMS goes out.
			new VerifyCodeCountDownTimer(this, 60000, 1000, codeButton, countdownText).start();
			showLoading("正在发送验证码");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SMS_CODE_URL,
					"type=register&phone=" + userName, null, 4, handler);
			break;
		case R.id.register_next:
			// Only this step stores the code, which the account request later reuses.
			code = codeEdit.getText().toString().trim();
			if (userName.equals("") || code.equals("")) {
				showMessage("请输入手机号和验证码");
				return;
			}
			showLoading("正在验证");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CODE_VERIFY_URL,
					"phone=" + userName + "&code=" + code, null, 2, handler);
			break;
		case R.id.register_submit:
			// Not trimmed, unlike the phone and the code, so spaces count as part of the password
			// and must match the confirmation exactly.
			String password = passwordEdit.getText().toString();
			if (password.equals("")) {
				showMessage("请输入密码");
			} else if (!password.equals(confirmPasswordEdit.getText().toString())) {
				showMessage("两次密码不一致");
			} else {
				showLoading("正在注册");
				// The phone goes as username, together with the code stored in step one; only the
				// PasswordEncoder.encode form of the password is posted.
				HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.REGISTER_URL, "username=" + userName
						+ "&code=" + code + "&password=" + PasswordEncoder.encode(password), null, 3, handler);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/** The phone already has an account: back to the login with it as the user name. */
	void openLogin() {
		// Stores the phone under the key usename in the user preferences; commit writes it
		// synchronously, before the caller receives result 1.
		SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
		editor.putString("usename", userName);
		editor.commit();
		setResult(1);
		finish();
	}

	/** The phone is verified: on to the password. */
	void showPasswordStep() {
		stepOne.setVisibility(View.GONE);
		stepTwo.setVisibility(View.VISIBLE);
	}
}
