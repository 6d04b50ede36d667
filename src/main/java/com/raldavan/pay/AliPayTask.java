/*
 * Makes the Alipay call off the main thread, then posts a PayResultNotifier to the given handler,
 * so the listener runs on that handler's thread.
 */
package com.raldavan.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付并把结果交给主线程
 */
class AliPayTask implements Runnable {

    final Activity activity;
    final String orderInfo;
    final Handler handler;
    final PayResultListener listener;

    AliPayTask(Activity activity, String orderInfo, Handler handler, PayResultListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // This call blocks until the SDK returns, which is why AliPayChannel runs this task on its
        // own thread.
        String result = new PayTask(activity).pay(orderInfo);
        // Only a result equal to PayTask.RESULT_PAID counts as paid; any other value, null
        // included, leads to onPayFailed.
        handler.post(new PayResultNotifier(listener, PayTask.RESULT_PAID.equals(result)));
    }
}
