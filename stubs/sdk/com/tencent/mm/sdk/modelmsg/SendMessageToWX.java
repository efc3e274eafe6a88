/*
 * Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): the share
 * request that IWXAPI.sendReq takes. scene 0 is a chat, 1 (WXSceneTimeline) is Moments.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
