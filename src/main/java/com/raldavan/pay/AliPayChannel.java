/*
 * Starts an Alipay payment. pay builds the order string and runs an AliPayTask on a new thread. It
 * gives that task a Handler on the main looper, so the listener is called on the main thread.
 */
package com.raldavan.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 支付宝支付：支付调用会阻塞，在子线程执行，结果回到主线程
 */
public class AliPayChannel extends PayChannel {

    public AliPayChannel(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(String title, String desc, String price, String orderNo,
                    PayResultListener listener) {
        // Each value is wrapped in double quotes and the pairs are joined with &. For example,
        // orderNo 42 and price 9.90 give out_trade_no="42"&subject=...&total_fee="9.90".
        String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + title + "\"&body=\""
                + desc + "\"&total_fee=\"" + price + "\"";
        new Thread(new AliPayTask(activity, orderInfo, new Handler(Looper.getMainLooper()),
                listener)).start();
    }
}
