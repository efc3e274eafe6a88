/*
 * Reads and trims the alias field and rejects an empty value with a toast. Otherwise it shows the
 * loading dialog and posts the URL-encoded alias with tag 1, so the reply reaches the activity's
 * aliasHandler.
 */
package com.priverix.tao;

import android.view.View;

import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.ToastUtils;

import java.net.URLEncoder;

/**
 * 提交昵称修改
 * 
 */
class EditAliasSubmitListener implements View.OnClickListener {
    final EditAliasActivity activity;
    EditAliasSubmitListener(EditAliasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // Stored on the activity so the handler can copy it into BaseApplication.alias after a
        // successful update.
        this.activity.alias = this.activity.aliasEdit.getText().toString().trim();
        if (activity.alias.equals(""))
            this.activity.showToast("昵称不能为空");
        else {
            this.activity.showLoading("正在提交，请稍候...");
            this.activity.httpRequester.postJsonWithTag(ApiConfig.UPDATE_USER_INFO_URL,
                    "type=alias&&value=" + URLEncoder.encode(this.activity.alias), null, 1, this.activity.aliasHandler);
        }
    }
}
