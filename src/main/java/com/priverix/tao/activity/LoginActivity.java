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
     * The handler is built from this activity during field initialization, before onCreate runs.
     */
    private Handler handler = new LoginHandler(LoginActivity.this);

	final int loginModeNormal = 1;
	final int loginModeThird = 2;
	/**
	 * loginModeAuto has the same value as loginModeNormal, so a check against 1 matches both
	 * modes.
	 */
	final int loginModeAuto = 1;
    
	TagAliasCallback tagAliasCallback=new LoginAliasCallback(this);

    /**
     * Reacts only to an intent that carries a "code" extra.
     */
    private void handleWechatCode(Intent intent) {
        // A null intent, or one without "code", returns quietly and shows nothing.
        if (intent == null || intent.getStringExtra("code") == null) {
            return;
        }
        c_showLoadingPlaceholder();
    }

    private void c_showLoadingPlaceholder() {
    }
}
