/*
 * Validates the pay password and its confirmation from two inputs and, when they match, posts the
 * encoded password to the pay password URL with tag 3. The reply goes to a handler chosen by the
 * constructor: Recharge's requestHandler or MoneyPayment's h1.
 */
package com.priverix.tao.payment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.PasswordEncoder;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

/**
 * 设置支付密码点击事件
 */
class PasswordSetClickListener implements View.OnClickListener {
    /**
     * The input password
     */
    private final EditText passwordInput;
    
    /**
     * The input confirm
     */
    private final EditText confirmInput;
    
    /**
     * Local activity
     */
    final BaseActivity activity;
    final android.os.Handler handler;
    
    /**
     * Constructor
     * 
     * @param activity
     * @param passwordInput
     * @param confirmInput
     */
    PasswordSetClickListener(Recharge activity, EditText passwordInput, EditText confirmInput) {
        this.activity = activity;
        this.handler = activity.requestHandler;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    PasswordSetClickListener(MoneyPayment activity, EditText passwordInput, EditText confirmInput) {
        this.activity = activity;
        this.handler = activity.h1;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if (!ToastUtils.isFastDoubleClick()) {
            try {
                // getCurrentFocus() can return null when no view has focus. The catch swallows
                // that and any other error, so hiding the keyboard cannot stop the check.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {}
            
            // Both values are trimmed, so whitespace-only input counts as empty and " ab " matches
            // "ab".
            String pwd = passwordInput.getText().toString().trim();
            String conf = confirmInput.getText().toString().trim();
            
            // The empty checks come first, so an empty password is reported even when the
            // confirmation differs.
            if (pwd.equals("")) {
                activity.showToast("请输入密码");
            }
            else if (conf.equals("")) {
                activity.showToast("请确认密码");
            }
            else if (pwd.equals(conf)) {
                // Only the encoded password is sent; the confirmation serves just for the
                // comparison.
                HttpRequester.getInstance(activity.context).postJsonWithTag(ApiConfig.payPasswordUrl, "pay_password=" + PasswordEncoder.encode(pwd),
                        null, 3, handler);
            }
            else {
                activity.showToast("两次密码不一致");
            }
        }
    }
}
