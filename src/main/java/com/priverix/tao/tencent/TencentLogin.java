/*
 * Process-wide holder of one Tencent SDK instance bound to the application context; login always
 * starts a fresh get_user_info login, logging out first if a session is still valid.
 */
package com.priverix.tao.tencent;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentLogin {
	Context context;
	static TencentLogin instance;
	public Tencent tencent;

	public TencentLogin(Context context) {
		this.context = context.getApplicationContext();
		this.tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
				this.context);
	}

	/**
	 * Created lazily on the first call; later calls return that same instance and ignore their
	 * context argument.
	 */
	public static TencentLogin getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLogin(context);
		}
		return instance;
	}

	public void logout() {
		this.tencent.logout(this.context);
	}

	public void login(Activity activity, IUiListener listener) {
		if (!this.tencent.isSessionValid()) {
			this.tencent.login(activity, "get_user_info", listener);
		} else {
			logout();
			this.tencent.login(activity, "get_user_info", listener);
		}
	}
}
