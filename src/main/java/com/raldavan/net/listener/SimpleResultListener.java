/*
 * A ResultListener whose only change is an empty onFinish; handleData stays abstract.
 */
package com.raldavan.net.listener;

public abstract class SimpleResultListener<T> extends ResultListener<T> {

    public SimpleResultListener() {

    }

    @Override
    public void onFinish() {
    }
}
