/*
 * Sends the SMS request and the new pay password through the shared HttpRequester, with tags 2 and
 * 1 respectively, and SetPayPasswordHandler receives both replies. The code request carries only
 * type=pay and no phone number.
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
 * Sets the pay password of the signed-in user, confirmed by an SMS code sent to the user's
 * phone (tag 2); the pay password goes with tag 1.
 */
public class SetPayPassword extends BaseActivity implements View.OnClickListener {
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmEdit;
	Button codeButton;
	/**
	 * Receives both replies; tag 1 or 2 tells which request answered.
	 */
	Handler handler = new SetPayPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		codeEdit = (EditText) findViewById(R.id.setpaypwd_code);
		passwordEdit = (EditText) findViewById(R.id.setpaypwd_password);
		confirmEdit = (EditText) findViewById(R.id.setpaypwd_confirm);
		codeButton = (Button) findViewById(R.id.setpaypwd_get_code);
		codeButton.setOnClickListener(this);
		findViewById(R.id.setpaypwd_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpaypwd_get_code:
			// The countdown (60000 ms in 1000 ms ticks) starts before the request is posted, so it
			// runs even if sending fails.
			new SetPayPasswordCountDownTimer(this, 60000, 1000, codeButton).start();
			showLoading("正在发送验证码");
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SMS_CODE_URL, "type=pay", null, 2, handler);
			break;
		case R.id.setpaypwd_submit:
			// The code is trimmed but the password is not, so spaces count in the password and
			// must match the confirmation.
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			// Checks run in the order code, password, match; the first one that fails shows its
			// toast and nothing is sent.
			if (code.equals("")) {
				showToast("请输入验证码");
			} else if (password.equals("")) {
				showToast("请输入支付密码");
			} else if (!password.equals(confirmEdit.getText().toString())) {
				showToast("两次密码不一致");
			} else {
				showLoading("正在提交");
				// Only the PasswordEncoder.encode form of the pay password is posted, together
				// with the trimmed code.
				HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.SET_PAY_PASSWORD_URL,
						"code=" + code + "&pay_password=" + PasswordEncoder.encode(password), null, 1, handler);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
