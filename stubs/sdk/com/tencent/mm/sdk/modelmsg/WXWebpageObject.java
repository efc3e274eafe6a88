/*
 * Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg): the link that
 * a shared WXMediaMessage carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
