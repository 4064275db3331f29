/*
 * Builds paths under the app's own folders, falling back from external to internal storage when
 * the external one is unavailable. Reads whole streams into memory, and turns a picked image's Uri
 * into a path. getImagePathFromUri tries a file Uri first, then the media store's DATA column, and
 * last copies the content into the cache folder using getDiskCacheDir and read.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.lib_network.ui.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: named places in its own storage, assets as text, and picked images as files.
 */
public class FileUtils {
    /**
     * The file of that name in the app's external files folder (internal when there is none).
     */
    public static File getDir(String name) {
        Context context = BaseApplication.application;
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to the internal folder.
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), name);
    }

    public static File getDiskCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), name);
    }

    public static String getJson(String fileName, Context context) {
        // Decodes the whole asset as UTF-8. A missing or unreadable asset gives an empty string,
        // not null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(read(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The file path of a picked image: the media store's path when it has one, else a copy of the
     * content in the cache folder.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no resolver query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The path is returned only if the file still exists there. A null or stale DATA
                // value falls through to the copy.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // Not every provider has a DATA column; the content is copied instead.
        }
        // The timestamp keeps copies from overwriting one another, and every call makes a new
        // copy. The .jpg name is used whatever the content's type.
        File copy = getDiskCacheDir(context, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            out.write(read(in));
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Loops until read signals the end of the stream. The entire content is held in memory, so
        // a large file costs as much heap.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
