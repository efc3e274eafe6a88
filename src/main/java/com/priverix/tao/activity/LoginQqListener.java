/*
 * Relays the QQ login dialog's outcome to LoginActivity. Completion calls loadQqUserInfo, ignores
 * the response object and leaves the loading dialog open. Cancel and error both close the dialog,
 * and error also shows its detail text.
 */
package com.priverix.tao.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class LoginQqListener implements IUiListener {
    final LoginActivity activity;

    LoginQqListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
    }

    @Override
    public void onComplete(Object response) {
        activity.loadQqUserInfo();
    }

    @Override
    public void onError(UiError error) {
        activity.dismissLoading();
        activity.showMessage(error.errorDetail);
    }

}
