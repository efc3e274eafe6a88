/*
 * Builds a WeChat web-page message from shareUrl, with the product's shown name and description as
 * its title and text. It then sends the message to the timeline scene through the activity's
 * wxApi. shareUrl is null until the detail reply has set it.
 */
package com.priverix.tao.activity;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/** Shares the product's page to WeChat Moments; without WeChat it says so. */
class ResShareClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResShareClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareUrl == null) {
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = activity.shareUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = activity.nameText.getText().toString();
        message.description = activity.descriptionText.getText().toString();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // appendTimestamp derives the transaction id from the word webpage.
        req.transaction = activity.appendTimestamp("webpage");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // A false return from sendReq is the only failure handled, and it is reported as WeChat
        // not being installed.
        if (!activity.wxApi.sendReq(req)) {
            activity.showToast("请先安装微信");
        }
    }
}
