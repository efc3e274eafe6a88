/*
 * Opens a content picker for openable PNG images with request code 10, then cancels the photo
 * dialog. Fast double clicks are ignored.
 */
package com.priverix.tao.purchase;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.priverix.tao.action.ToastUtils;

class PickImageClickListener implements View.OnClickListener {

    private final String outputPath;
    final Purchase_requisition activity;

    PickImageClickListener(Purchase_requisition activity, String outputPath) {
        this.outputPath = outputPath;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (ToastUtils.isFastDoubleClick()) return;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Uses the same output URI as the camera path, built by the activity from outputPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.getPhotoUri(this.outputPath));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置文件类型
        intent.setType("image/png");
        // Request code 10 keeps gallery results apart from the camera's 11.
        activity.startActivityForResult(intent, 10);
        activity.photoDialog.cancel();
    }
}
