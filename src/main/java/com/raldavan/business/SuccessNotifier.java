/*
 * Runnable that hands a result to an HttpCallback, calling onResult and then onFinish, so onFinish
 * runs after delivery.
 */
package com.raldavan.business;

class SuccessNotifier implements Runnable {
    final ApiCall owner;
    final ApiCall.HttpCallback callback;
    final Object result;


    SuccessNotifier(ApiCall owner, ApiCall.HttpCallback callback, Object result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
        callback.onFinish();
    }
}
