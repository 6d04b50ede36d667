/*
 * OkHttp callback that turns a response body into the HttpCallback's responseType: String receives
 * the raw body, any other type is parsed with the owner's Gson. Network errors, body read errors
 * and JSON parse errors all go to ApiCall.notifyFailure, and results go to notifySuccess.
 */
package com.raldavan.business;

import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ResponseCallback implements Callback {
    final ApiCall owner;
    final ApiCall.HttpCallback callback;

    ResponseCallback(ApiCall owner, ApiCall.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ApiCall.notifyFailure(owner, request, e, callback);
    }

    @Override
    public void onResponse(Response response) {

        try {
            // string() reads the whole body into memory and can be called only once per response.
            String bodyStr = response.body().string();
            // Class identity check, so only exactly String skips Gson.
            if (callback.responseType == String.class) {
                ApiCall.notifySuccess(owner, bodyStr, callback);
            } else {
                Object result = owner.gson.fromJson(bodyStr, callback.responseType);
                ApiCall.notifySuccess(owner, result, callback);
            }
        } catch (IOException e) {
            ApiCall.notifyFailure(owner, response.request(), e, callback);
        } catch (JsonParseException e) {
            ApiCall.notifyFailure(owner, response.request(), e, callback);
        }
    }
}
