/*
 * Adapts a POST reply for RequestTask: transport failures go to notifyError, and replies are
 * logged with the URL.
 */
package com.raldavan.business;

import com.raldavan.util.DebugLog;
import com.squareup.okhttp.Request;

class PostCallback extends ApiCall.HttpCallback<String> {

    final BusinessApi.RequestTask requestTask;

    PostCallback(BusinessApi.RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        requestTask.notifyError();
    }

    @Override
    public void onSuccess(String response) {
        // 请求体可能含有密码等凭据，不写入日志
        DebugLog.debug("post: >>>" + requestTask.url + "********back: <<<" + response);
        // true makes handleResponse require status 1 before it reports success.
        requestTask.handleResponse(response, true);
    }
}
