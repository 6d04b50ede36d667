/*
 * Writes text files, reports free cache space and logs saved pages for registered folders. send,
 * record, watch and unwatch lock the class, so the shared folder set is changed and read by one
 * thread at a time.
 */
package com.raldavan.util;

import com.raldavan.config.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地文件的写入,缓存空间的查询,与下载目录的页面记录.
 */
public final class LogSender {

    /**
     * 正在下载的目录
     */
    private static final Set<String> watchedDirs = new HashSet<String>();

    private LogSender() {
    }

    /**
     * 写入文本
     *
     * @param path   文件
     * @param text   文本,非空时作为一行写入
     * @param append true 追加, false 覆盖(text 为空时清空文件)
     */
    public static synchronized void send(String path, String text, boolean append) {
        File file = new File(path);
        // getParentFile is null for a bare file name, so folders are created only when the path
        // names one.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Writer writer = null;
        try {
            // With append false the file is truncated, so send(path, "", false) leaves it empty.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            if (text.length() > 0) {
                writer.write(text + "\n");
            }
        } catch (IOException e) {
            Logger.log("write " + path + " failed: " + e.getMessage());
        } finally {
            // writer is still null when opening failed, so close runs only on a stream that was
            // opened.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.log("close " + path + " failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * @return 缓存所在空间的可用大小(MB)
     */
    public static long getFreeSpace() {
        File dir = AppUtils.appContext.getExternalCacheDir();
        if (dir == null) {
            dir = AppUtils.appContext.getCacheDir();
        }
        // Integer division floors to whole megabytes: 1,572,864 usable bytes give 1.
        return dir.getUsableSpace() / (1024 * 1024);
    }

    /**
     * 记录下载目录中保存的页面
     *
     * @param file      保存的文件
     * @param pageIndex 页面序号
     */
    public static synchronized void record(String file, String pageIndex) {
        String dir = new File(file).getParent() + "/";
        // A folder may be watched with or without a trailing slash: a file /d/book/1.jpg matches a
        // watch of "/d/book" or of "/d/book/".
        if (watchedDirs.contains(dir) || watchedDirs.contains(new File(file).getParent())) {
            Logger.log("page " + pageIndex + " saved: " + file);
        }
    }

    public static synchronized void watch(String dir) {
        watchedDirs.add(dir);
    }

    public static synchronized void unwatch(String dir) {
        watchedDirs.remove(dir);
    }
}
