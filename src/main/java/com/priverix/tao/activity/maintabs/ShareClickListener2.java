/*
 * Handles clicks on the host fragment's share buttons, chosen by view id. The btn_wx_f and btn_wx
 * buttons show a loading indicator and ask ImageLoader to preload the fragment's image, sending
 * the result to the fragment's handler with codes 7 and 5 respectively. The btn_wb button hands
 * the title, image URL and description to SinaShare along with the fragment's loading dialog.
 */
package com.priverix.tao.activity.maintabs;

import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.listener.ViewClickListener;
import com.priverix.tao.sina.SinaShare;
import com.priverix.tao.action.ImageLoader;

class ShareClickListener2 implements ViewClickListener {
    final ShareHost owner;

    ShareClickListener2(ShareHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wx_f: {
                this.owner.fragment.showLoading("\u52a0\u8f7d\u4e2d");
                try {
                    // Any exception from the preload is caught and printed, and the click simply
                    // returns.
                    ImageLoader.getInstance().preload(this.owner.fragment.context, this.owner.fragment.imageUrl, 7, this.owner.fragment.handler, 300);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.btn_wx: {
                this.owner.fragment.showLoading("\u52a0\u8f7d\u4e2d");
                try {
                    ImageLoader.getInstance().preload(this.owner.fragment.context, this.owner.fragment.imageUrl, 5, this.owner.fragment.handler, 300);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.btn_wb: {
                SinaShare sinaShare = new SinaShare(this.owner.fragment.getActivity(), this.owner.fragment.loadingDialog);
                // The title is passed as both the first and the second argument.
                sinaShare.share(this.owner.fragment.title, this.owner.fragment.title, this.owner.fragment.imageUrl, this.owner.fragment.description);
            }
        }
    }
}
