/*
 * Owns a single LoadingDialog built in the constructor with a default loading text; show,
 * showWithMessage and hide all act on that same instance.
 */
package com.priverix.tao.action;

import android.content.Context;

import com.priverix.tao.dialog.LoadingDialog;

public class LoadingDialogHelper {
    LoadingDialog loadingDialog;
	Context context;
    public LoadingDialogHelper(Context context){
    	this.context = context;
        loadingDialog = new LoadingDialog(this.context, "正在加载中……");
    }
    public void show(){
        loadingDialog.show();
    }
    public void showWithMessage(String message) {
    	loadingDialog.setMessage(message);
		loadingDialog.show();
	}

    public void hide(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

}
