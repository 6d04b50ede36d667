/*
 * Runnable the sync service queues to start a log upload through BusinessApi, whose reply goes to
 * a new LogUploadCallback.
 */
package com.raldavan.service;

import com.raldavan.business.BusinessApi;

class LogUploadTask implements Runnable {

    final RaldavanSynService service;

    LogUploadTask(RaldavanSynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BusinessApi.getInstance().uploadLog(new LogUploadCallback(this));
    }
}
