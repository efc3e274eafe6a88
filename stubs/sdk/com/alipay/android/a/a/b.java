/*
 * Stand-in for the old Alipay SDK's result class com.alipay.android.a.a.b: it parses the String
 * that AliPay.pay returns, "resultStatus={...};memo={...};result={...}". c() parses, a() gives
 * the memo text and b() the result status ("9000" is paid). A part that is missing reads as "".
 */
package com.alipay.android.a.a;

public class b {
    private final String raw;
    private String resultStatus = "";
    private String memo = "";

    public b(String raw) {
        this.raw = raw;
    }

    public void c() {
        resultStatus = valueOf("resultStatus");
        memo = valueOf("memo");
    }

    public String a() {
        return memo;
    }

    public String b() {
        return resultStatus;
    }

    private String valueOf(String key) {
        if (raw == null) {
            return "";
        }
        String start = key + "={";
        int from = raw.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int end = raw.indexOf('}', from);
        if (end < 0) {
            return "";
        }
        return raw.substring(from, end);
    }
}
