/*
 * Two static steps used in turn: decode a file, optionally scaled down, then compress the bitmap
 * to a path.
 */
package com.example.lanct_unicom_health.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a picked image and writes it again in a given format.
 */
public class BitmapUtil {
    /** inSampleSize as BitmapFactory takes it (0 or 1: full size); null when nothing can be read. */
    public static Bitmap decodeFile(String path, int inSampleSize) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // inSampleSize 4 decodes a 4000x3000 picture as 1000x750.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveImage(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100; PNG is lossless and ignores it. An IOException is printed only, so the
            // caller is not told.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
