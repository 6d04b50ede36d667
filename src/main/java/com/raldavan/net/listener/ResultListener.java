/*
 * Adapts Callbacks.ResponseCallback: a response goes straight to handleData without onFinish,
 * while a failure calls onFinish only when the error equals BusinessApi.NET_ERROR_CODE; other
 * errors are dropped.
 */
package com.raldavan.net.listener;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;

public abstract class ResultListener<T> implements Callbacks.ResponseCallback<T> {

    public ResultListener() {
    }

    public void onFinish() {
    }

    @Override
    public void onResponse(T t) {
        handleData(t);
    }

    @Override
    public void onFailure(String error) {
        if (error.equals(BusinessApi.NET_ERROR_CODE)) {
            onFinish();
        }
    }

    public abstract void handleData(T t);

}
