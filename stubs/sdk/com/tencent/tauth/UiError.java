/*
 * Stand-in for the QQ Connect SDK's UiError (com.tencent.tauth): the error that IUiListener.onError
 * receives. Only errorDetail, the text the app shows, is kept.
 */
package com.tencent.tauth;

public class UiError {
    public String errorDetail;

    /**
     * The SDK's constructor also takes an error code and a message first.
     */
    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
