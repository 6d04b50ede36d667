/*
 * Adapts a GET reply for RequestTask: transport failures go to notifyError, and replies are logged
 * with the URL and then parsed without a status check.
 */
package com.raldavan.business;

import com.raldavan.util.DebugLog;
import com.squareup.okhttp.Request;

class GetCallback extends ApiCall.HttpCallback<String> {

    final BusinessApi.RequestTask requestTask;

    GetCallback(BusinessApi.RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        requestTask.notifyError();
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.debug("get: >>>" + requestTask.url + "********back: <<<" + response);
        requestTask.handleResponse(response, false);
    }
}
