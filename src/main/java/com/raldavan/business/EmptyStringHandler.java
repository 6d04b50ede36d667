/*
 * An HttpCallback for String responses whose onFailure and onResult both do nothing; the owner
 * reference is stored but not read here.
 */
package com.raldavan.business;

import com.squareup.okhttp.Request;

class EmptyStringHandler extends ApiCall.HttpCallback<String> {

    final ApiCall owner;

    EmptyStringHandler(ApiCall owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, Exception error) {
        /**
         * do nothing
         */
    }

    @Override
    public void onResult(String responseStr) {
        /**
         * do nothing
         */
    }
}
