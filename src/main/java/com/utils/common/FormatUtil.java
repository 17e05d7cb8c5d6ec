/*
 * A recursive directory cleaner and a size formatter.
 */
package com.utils.common;

import java.io.File;
import java.util.Locale;

public class FormatUtil {

    /**
     * Deletes everything inside the directory; the directory itself stays.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory; failed deletions are ignored.
                deleteDir(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * Bytes as megabytes with two decimals, e.g. "1.50MB".
     */
    public static String formatSize(double bytes) {
        // There are 1024 * 1024 bytes per MB, so 524288 gives "0.50MB"; Locale.US keeps the
        // decimal separator a dot.
        return String.format(Locale.US, "%.2fMB", bytes / (1024 * 1024));
    }
}
