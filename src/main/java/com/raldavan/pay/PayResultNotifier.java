/*
 * Runnable that turns a paid flag into one listener call: onPaySuccess when true, onPayFailed when
 * false, and nothing when the listener is null.
 */
package com.raldavan.pay;

/**
 * 在主线程通知支付结果
 */
class PayResultNotifier implements Runnable {

    final PayResultListener listener;
    final boolean paid;

    PayResultNotifier(PayResultListener listener, boolean paid) {
        this.listener = listener;
        this.paid = paid;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (paid) {
            listener.onPaySuccess();
        } else {
            listener.onPayFailed();
        }
    }
}
