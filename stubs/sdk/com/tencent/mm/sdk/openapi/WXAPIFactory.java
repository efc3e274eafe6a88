/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): WeChat sharing is
 * not rebuilt. The IWXAPI it makes answers as the SDK does on a device without WeChat:
 * registerApp and sendReq both return false, and nothing is sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * Context and appId go unused; the WeChat SDK's factory keeps both.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
