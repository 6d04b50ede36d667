/*
 * Handles the reply to BusinessApi's log upload: on success it writes a debug line and calls
 * LogSender.send with ApiUrls.LOG_FILE, an empty string and false.
 */
package com.raldavan.service;

import com.raldavan.business.Callbacks;
import com.raldavan.config.ApiUrls;
import com.raldavan.model.ResponseModel;
import com.raldavan.util.DebugLog;
import com.raldavan.util.LogSender;

class LogUploadCallback implements Callbacks.ResponseCallback<ResponseModel> {

    final LogUploadTask task;

    LogUploadCallback(LogUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(ResponseModel response) {
        DebugLog.debug("log upload success...");
        LogSender.send(ApiUrls.LOG_FILE, "", false);
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void onFailure(String error) {

    }
}
