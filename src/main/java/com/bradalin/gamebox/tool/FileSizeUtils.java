/*
 * Turns a byte count into text with two decimals in the largest fitting unit of 1024. For example,
 * 3,145,728 gives "3.00MB".
 */
package com.bradalin.gamebox.tool;

import java.util.Locale;

/**
 * Byte counts as text, e.g. 1536 gives "1.50KB" and 0 gives "0B".
 */
public class FileSizeUtils {

    public static String formatFileSize(double size) {
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return String.format(Locale.US, "%.2fB", size);
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024);
        }
        // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in int.
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024 * 1024 * 1024));
    }
}
