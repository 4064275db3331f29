/*
 * Adds up the bytes in the internal and external cache folders and formats the total with 1024 as
 * the unit.
 */
package com.example.lib_network.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures the app's cache folders for display.
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        // For example, 2048 bytes shows as 2.00KB, and 1536000 bytes is not under 1048576, so it
        // shows as 1.46MB.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    static long folderSize(File file) {
        // A missing external cache folder arrives as null and counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot read; that folder then counts as empty.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
