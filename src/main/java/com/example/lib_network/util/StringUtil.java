/*
 * Deletes everything inside the internal and external cache folders, depth first, because a folder
 * can only be deleted once it is empty. The cache folders themselves stay, and failed deletes are
 * passed over.
 */
package com.example.lib_network.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders.
 */
public class StringUtil {
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
