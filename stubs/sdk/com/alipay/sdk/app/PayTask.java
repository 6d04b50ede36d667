/*
 * STAND-IN for the Alipay SDK's pay call (com.alipay.sdk.app.PayTask). The Alipay SDK is not
 * served by any registry. This stand-in moves no money and contacts nobody: it answers
 * RESULT_UNPAID unless a test has called PayTask.setPaid(true) itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String RESULT_PAID = "paid";

    public static final String RESULT_UNPAID = "unpaid";

    private static volatile boolean paid = false;

    /**
     * For tests only: the answer of every following pay call.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like a real payment would, so callers run it off the main thread.
     */
    public String pay(String orderInfo) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return RESULT_UNPAID;
        }
        return paid ? RESULT_PAID : RESULT_UNPAID;
    }
}
