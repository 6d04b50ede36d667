/*
 * STAND-IN for the WeChat open SDK's pay request (register the app id, send a pay request with
 * the server's prepay parameters). The WeChat SDK is not served by any registry. This stand-in
 * moves no money and contacts nobody: it answers RESULT_UNPAID unless a test has called
 * WXPayApi.setPaid(true) itself.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXPayApi {

    public static final int RESULT_PAID = 0;

    public static final int RESULT_UNPAID = -2;

    private static volatile boolean paid = false;

    /**
     * For tests only: the answer of every following pay call.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    private final String appId;

    public WXPayApi(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * A request without an app id or prepay id is refused (unpaid).
     */
    public int pay(String partnerId, String prepayId, String nonceStr, String timeStamp,
                   String sign) {
        if (appId == null || prepayId == null || prepayId.length() == 0) {
            return RESULT_UNPAID;
        }
        return paid ? RESULT_PAID : RESULT_UNPAID;
    }
}
