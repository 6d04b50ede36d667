/*
 * Builds one event record from the current time, user id, session id, view number, action, screen
 * orientation and a remark, then hands it to the shared TaskExecutor as a LogSaveTask; flushLogs
 * instead clears stored logs through DaoManager.
 */
package com.raldavan.util;

import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.LogModel;

/**
 * 记录事件日志,并交由任务执行器保存.
 */
public final class EventLogger {

    /**
     * False则不记录日志
     */
    private static boolean enabled = true;

    public static void flushLogs() {
        DaoManager.getInstance().clearLogs();

    }


    private static final String SEPARATOR = ";";

    /**
     * 记录日志操作
     *
     * @param viewID 界面编号
     * @param action 动作
     * @param params 备注参数,以分号连接
     */
    public static void log(int viewID, String action, Object... params) {
        if (!enabled) return;
        String time = TimeUtil.now();
        String userId = AppPrefs.getUserId() + "";
        String sessionId = AppPrefs.getSessionId();

        LogModel logModel = new LogModel();
        logModel.setTime(time);
        logModel.setSessionid(sessionId);
        logModel.setUserid(userId);
        logModel.setViewid(viewID + "");
        logModel.setAction(action);
        logModel.setScreenorientation(AppUtils.getOrientationValue() + "");

        String remark = "";
        if (params != null) {
            for (Object param : params) {
                remark += param + SEPARATOR;
            }
            // Each parameter adds one trailing separator, so the last one is cut: params (3, "a")
            // give "3;a", no params give an empty remark, and a null element becomes "null".
            if (remark.endsWith(SEPARATOR)) {
                remark = remark.substring(0, remark.length() - SEPARATOR.length());
            }
        }

        logModel.setRemark(remark);

        LogSaveTask task = new LogSaveTask(logModel);
        TaskExecutor.getInstance().execute(task);

        // runNext must follow execute, because execute leaves the executor's busy flag set;
        // runNext clears it and drains any tasks queued meanwhile.
        TaskExecutor.getInstance().runNext();
    }
}
