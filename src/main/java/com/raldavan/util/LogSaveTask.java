/*
 * Runnable that sends one log record's toString form to ApiUrls.LOG_FILE through LogSender when a
 * TaskExecutor runs it.
 */
package com.raldavan.util;

import com.raldavan.config.ApiUrls;
import com.raldavan.db.model.LogModel;

/**
 * 保存日志
 */
final class LogSaveTask implements Runnable {
    final LogModel model;

    LogSaveTask(LogModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        LogSender.send(ApiUrls.LOG_FILE, model.toString(), true);
    }
}
