/*
 * Starts the camera capture action with request code 11 and asks it to write the photo to the URI
 * that the activity builds from outputPath. If no external storage is mounted, it shows a toast
 * instead. The photo dialog is cancelled in both cases.
 */
package com.priverix.tao.purchase;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.priverix.tao.action.StorageUtil;
import com.priverix.tao.action.ToastUtils;

class CaptureImageClickListener implements View.OnClickListener {

    private final String outputPath;
    final Purchase_requisition activity;

    CaptureImageClickListener(Purchase_requisition activity, String outputPath) {
        this.outputPath = outputPath;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (ToastUtils.isFastDoubleClick()) return;

        if (StorageUtil.isExternalStorageMounted()) {  //如果有SD卡则存储在SD卡上否则提示请插入SD卡
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); // 调用相机的Action
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getPhotoUri(outputPath));   //保存


            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // Request code 11 is different from the 10 used by PickImageClickListener, so camera
            // results can be told apart from gallery picks.
            activity.startActivityForResult(intent, 11);
        } else {
            Toast.makeText(view.getContext(), "请插入sd卡", Toast.LENGTH_LONG)
                    .show();
        }
        // This runs on both branches, so the dialog also closes after the no-SD-card toast.
        activity.photoDialog.cancel();
    }
}
