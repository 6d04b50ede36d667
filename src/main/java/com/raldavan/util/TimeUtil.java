package com.raldavan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * @return 当前时间 "yyyy-MM-dd HH:mm:ss" (日志时间)
     */
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @return 当前时间(秒), 与服务器的截止时间比较
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * @return 当前日期时间 "yyyy-MM-dd HH:mm" (消息时间)
     */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm");
    }

    /**
     * @return 当前时间戳 "yyyyMMddHHmmss" (文件名)
     */
    public static String currentTimeStamp() {
        return format("yyyyMMddHHmmss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
