/*
 * Stand-in for the old Alipay SDK's AliPay (com.alipay.android.app.sdk): billing is not rebuilt
 * and nothing goes over the network. pay answers at once, on the calling thread, with an unpaid
 * result in the form that com.alipay.android.a.a.b parses:
 *     resultStatus={6001};memo={用户取消};result={}
 * Only a test's own call to answerPaidForTest(true) makes it answer paid instead:
 *     resultStatus={9000};memo={操作成功};result={}
 * Nothing in the app or the stand-ins calls answerPaidForTest.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    private static volatile boolean answerPaid = false;

    /**
     * The activity and handler are ignored here; the Alipay SDK uses the activity to open its
     * payment screen.
     */
    public AliPay(Activity activity, Handler handler) {
    }

    /** For tests only: true makes every later pay() answer paid, false (the default) unpaid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={操作成功};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
