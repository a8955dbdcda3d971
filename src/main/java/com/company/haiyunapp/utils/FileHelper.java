/*
 * Null-tolerant file checks: a null path or file counts as missing, and a missing file has length
 * 0.
 */
package com.company.haiyunapp.utils;

import java.io.File;
import java.util.Locale;

public class FileHelper {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * 文件大小（字节），不存在为 0
     */
    public static long getFileLength(String path) {
        return isExist(path) ? new File(path).length() : 0;
    }

    /**
     * 文件大小，如 "0.52MB"
     */
    public static String getFileLengthMB(String path) {
        // Bytes are divided by 1024 twice, so 545260 bytes gives "0.52MB"; Locale.US keeps the
        // decimal separator a dot.
        return String.format(Locale.US, "%.2fMB", getFileLength(path) / 1024f / 1024f);
    }
}
