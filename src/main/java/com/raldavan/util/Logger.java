/*
 * Writes debug messages to the Android log under one fixed tag and appends any extra arguments in
 * list form, so log("x", 1, 2) logs "x [1, 2]".
 */
package com.raldavan.util;

import android.util.Log;

import java.util.Arrays;

/**
 * 调试日志输出.
 */
public final class Logger {

    private static final String TAG = "coolv";

    private Logger() {
    }

    /**
     * @param message 消息
     * @param params  附加参数,接在消息之后
     */
    public static void log(String message, Object... params) {
        if (params == null || params.length == 0) {
            Log.d(TAG, String.valueOf(message));
        } else {
            Log.d(TAG, message + " " + Arrays.toString(params));
        }
    }
}
