/*
 * Runnable that reports a failed request to an HttpCallback by calling onFailure and then
 * onFinish, so onFinish always follows the failure report; owner is held but not read.
 */
package com.raldavan.business;

import com.squareup.okhttp.Request;

class FailureNotifier implements Runnable {
    final ApiCall owner;
    final ApiCall.HttpCallback callback;
    final Request request;
    final Exception error;

    FailureNotifier(ApiCall owner, ApiCall.HttpCallback callback, Request request, Exception error) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(request, error);
        callback.onFinish();
    }
}
