/*
 * Signs a user in to the app's server, either with a user name and encoded password or through QQ.
 * onCreate restores the remembered name and the state of the remember and auto-login boxes from
 * the "user" preferences. onClick sends the password login or starts the QQ sign-in, and server
 * replies reach LoginHandler through the shared handler field. loadQqUserInfo posts the QQ openid,
 * and loadLoginInfo passes a login reply to that same handler. Registration and password recovery
 * come back through onActivityResult to refill the name field.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.sina.WeiboLoginActivity;
import com.priverix.tao.tencent.TencentLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends WeiboLoginActivity implements View.OnClickListener {
	
    CheckBox rememberCheckBox;
	CheckBox autoLoginCheckBox;
	private TextView registerText;
	private EditText userNameEdit;

    private ImageView weiboButton, wxButton, qqButton, findPasswordButton;

	EditText passwordEdit;
	private Button submitButton;
	String userName;
	boolean rememberMe;

    /**
     * Every request made here passes this handler, so LoginHandler receives replies for all tags
     * and tells them apart by tag.
     */
    private Handler handler = new LoginHandler(LoginActivity.this);

	final int loginModeNormal = 1;
	final int loginModeThird = 2;
	final int loginModeAuto = 1;
    
	TagAliasCallback aliasCallback=new LoginAliasCallback(this);

	UserPrefs userPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userPrefs = UserPrefs.getInstance(this);
		userNameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		rememberCheckBox = (CheckBox) findViewById(R.id.login_remember);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.login_auto);
		submitButton = (Button) findViewById(R.id.login_submit);
		registerText = (TextView) findViewById(R.id.login_register);
		findPasswordButton = (ImageView) findViewById(R.id.login_find_password);
		qqButton = (ImageView) findViewById(R.id.login_qq);
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		rememberMe = preferences.getBoolean("rember", false);
		rememberCheckBox.setChecked(rememberMe);
		// The listener is attached before the saved value is applied, so restoring the auto-login
		// state reaches LoginRememberCheckListener whenever setChecked changes the box.
		autoLoginCheckBox.setOnCheckedChangeListener(new LoginRememberCheckListener(this));
		autoLoginCheckBox.setChecked(preferences.getBoolean("auto", false));
		// The saved name is filled in only when "remember" was stored as true; otherwise the field
		// keeps its layout default.
		if (rememberMe)
			userNameEdit.setText(preferences.getString("usename", ""));
		submitButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			// The trimmed name is kept in the field, and loadLoginInfo may later overwrite it with
			// the name from a QQ reply.
			userName = userNameEdit.getText().toString().trim();
			showLoading("正在登录");
			// Only the password goes through PasswordEncoder; the body is form-style text, and tag
			// 0 marks this as the password login for the handler.
			HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.LOGIN_URL, "username=" + userName
					+ "&password=" + PasswordEncoder.encode(passwordEdit.getText().toString()), null, 0, handler);
			break;
		case R.id.login_register:
			// Registration and recovery both use request code 1, but onActivityResult checks only
			// the result code, so either screen returning 1 refills the name.
			startActivityForResult(new Intent(this, RegistrationActivity.class), 1);
			break;
		case R.id.login_find_password:
			startActivityForResult(new Intent(this, FindPassWordActivity.class), 1);
			break;
		case R.id.login_qq:
			showLoading("正在登录");
			TencentLogin.getInstance(this).login(this, new LoginQqListener(this));
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/** Registration and password reset return 1 after saving the phone as the user name. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a user backing out, leaves both fields untouched.
		if (resultCode == 1) {
			userNameEdit.setText(getSharedPreferences("user", MODE_PRIVATE).getString("usename", ""));
			// The password is cleared because the stored name may now belong to a new or reset
			// account.
			passwordEdit.setText("");
		}
	}

	/** A first login must be authorised on the server's page first. */
	void openAuthUrl(String url) {
		Intent intent = new Intent(this, Child_Activity.class);
		intent.putExtra("http_url", url);
		startActivity(intent);
	}

	/** QQ has signed the user in: the server logs in the account bound to the QQ openid (tag 2). */
	void loadQqUserInfo() {
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.QQ_LOGIN_URL,
				"openid=" + TencentLogin.getInstance(this).tencent.getOpenId(), null, 2, handler);
	}

	/** The QQ login reply goes on as a login that may need authorising first (tag 1). */
	void loadLoginInfo(JSONObject json) throws JSONException {
		if (json.has("username"))
			userName = json.getString("username");
		// handleMessage is called directly, not sent, so the reply is handled synchronously on the
		// current thread instead of being queued; the message carries what 0, arg1 1, arg2 200 and
		// the JSON.
		handler.handleMessage(handler.obtainMessage(0, 1, 200, json));
	}

    private void handleWechatCode(Intent intent) {
        // Without an intent or a "code" extra, the method returns before showing any loading
        // state.
        if (intent == null || intent.getStringExtra("code") == null) {
            return;
        }
        showWechatLoading();
    }

    private void showWechatLoading() {
    }
}
