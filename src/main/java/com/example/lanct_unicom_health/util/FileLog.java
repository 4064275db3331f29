/*
 * Appends one timestamped line to a log file kept under the disk cache directory.
 */
package com.example.lanct_unicom_health.util;

import android.content.Context;

import com.example.lib_network.util.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * The app's own log file (cache dir "log/app.log"): one line per process start.
 */
public class FileLog {
    public static void writeLogFile(Context context) {
        File dir = FileUtils.getDiskCacheDir(context, "log");
        // The result is ignored; an existing directory is fine.
        dir.mkdirs();
        // Opened for appending, so lines pile up; nothing here trims the file. A write failure is
        // silently skipped.
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            writer.write(new Date() + " start " + context.getPackageName() + "\n");
        } catch (IOException ignored) {
        }
    }
}
