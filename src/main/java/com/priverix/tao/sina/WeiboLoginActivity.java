package com.priverix.tao.sina;

import com.priverix.tao.BaseActivity;

/**
 * The login screen's base, where the Weibo sign-in would live; it adds nothing to the screens'
 * base.
 */
public class WeiboLoginActivity extends BaseActivity {
}
