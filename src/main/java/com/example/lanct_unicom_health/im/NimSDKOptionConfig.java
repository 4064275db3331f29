/*
 * getExternalCacheDir returns null when shared storage is unavailable, and only then is the
 * fallback used. The result is an absolute path in both cases.
 */
package com.example.lanct_unicom_health.im;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the IM kit keeps its files: the app's external cache dir, else "<external storage>/<package>".
 */
public class NimSDKOptionConfig {
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        return dir.getAbsolutePath();
    }
}
