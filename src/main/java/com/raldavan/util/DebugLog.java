package com.raldavan.util;

import com.raldavan.config.AppUtils;

/**
 * 打印调试日志.
 */
public class DebugLog {
    /**
     * 如果启用了Debuggable开关则打印调试日志.
     *
     * @param message 输出消息
     * @param params  消息参数
     */
    public static void debug(String message, Object... params) {
        // Arguments are built by the caller even when this check fails.
        if (AppUtils.isDebuggable()) {
            Logger.log(message, params);
        }
    }

}
