/*
 * Builds the paths for the log file and the per-issue page folders under a raldavan folder in the
 * app's cache directory, resolved once when the class loads.
 */
package com.raldavan.config;

import java.io.File;

/**
 * 本地文件的路径: 日志文件与期刊页面的缓存目录(应用缓存目录下的 raldavan/).
 */
public final class ApiUrls {

    /**
     * Computed during class initialisation, so AppUtils.appContext must be set before this class
     * is first used.
     */
    private static final String CACHE_DIR = cacheRoot() + "/raldavan/";

    /**
     * 使用日志文件,上传成功后清空
     */
    public static final String LOG_FILE = CACHE_DIR + "log.txt";

    /**
     * 期刊页面目录,参数为期刊id,目录下的页面文件为 N.mg
     */
    public static final String IMG_DIR_FORMAT = CACHE_DIR + "issue/%s/";

    private ApiUrls() {
    }

    private static String cacheRoot() {
        // Falls back to the internal cache when getExternalCacheDir returns null.
        File dir = AppUtils.appContext.getExternalCacheDir();
        if (dir == null) {
            dir = AppUtils.appContext.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
