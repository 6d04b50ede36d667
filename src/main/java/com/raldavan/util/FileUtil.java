/*
 * Deletes directory contents recursively, and reports the total byte size of a file or directory
 * as a short text with a unit.
 */
package com.raldavan.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件与目录操作.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 删除目录下的所有文件
     *
     * @param path       目录
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void clearDir(String path, boolean deleteSelf) {
        delete(new File(path), deleteSelf);
    }

    private static void delete(File file, boolean deleteSelf) {
        // listFiles gives null for a plain file or an unreadable directory, so such an entry has
        // no children to remove.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted; deleteSelf applies only to the top directory.
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * @return 文件或目录的大小,如 "1.5MB"
     */
    public static String calculateSize(File file) {
        double size = sizeOf(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1572864
        // bytes gives 1536 KB, then 1.5 MB; sizes beyond that stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The pattern 0.## keeps at most two decimals and drops trailing zeros, so 1024 bytes
        // shows as 1KB.
        return new DecimalFormat("0.##").format(size) + units[unit];
    }

    private static long sizeOf(File file) {
        // A path that is neither a file nor a readable directory counts as 0 bytes.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
