/*
 * Adapts an upload reply for RequestTask and logs the URL, form params and file path along with
 * the reply.
 */
package com.raldavan.business;

import com.raldavan.util.DebugLog;
import com.squareup.okhttp.Request;

class SendCallback extends ApiCall.HttpCallback<String> {

    final BusinessApi.RequestTask requestTask;

    SendCallback(BusinessApi.RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        requestTask.notifyError();
    }

    @Override
    public void onSuccess(String response) {
        DebugLog.debug(requestTask.url + "********" + "send >>> " + requestTask.params + "&&"
                + requestTask.filePath + "********back <<<" + response);
        // As with POST replies, an upload counts as success only with status 1.
        requestTask.handleResponse(response, true);
    }
}
