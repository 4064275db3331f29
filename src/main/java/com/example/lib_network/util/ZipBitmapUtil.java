/*
 * Encodes bitmaps as JPEG: the shared write helper uses quality 80, and the gallery save uses 90.
 * saveIDBitmap reads only the image bounds first, picks a power-of-two sample, and overwrites the
 * same file. saveMyBitmap writes into the cache folder through FileUtils.getDiskCacheDir.
 * getBitmap blocks the calling thread while it downloads and returns null on any failure.
 */
package com.example.lib_network.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Bitmaps to files: ID photos shrunk for upload, camera frames saved, pictures fetched and kept
 * in the gallery.
 */
public class ZipBitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Rewrites the photo at that path no larger than 1280 pixels a side, as a JPEG; a photo already
     * that small is left as it is.
     */
    public static void saveIDBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels load.
        // An unreadable file leaves them at -1, so sample stays 1 and nothing is rewritten.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until the longer side divided by sample is at most 1280. A 4000 by 3000 photo
        // goes 4000, 2000, 1000, so sample is 4 and the decode is about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        if (sample == 1) {
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            // The original file is replaced by the smaller JPEG.
            write(bitmap, new File(path));
        }
    }

    public static File saveMyBitmap(Context context, String name, Bitmap bitmap) {
        // Saving again under the same name overwrites the earlier file.
        File file = FileUtils.getDiskCacheDir(context, name + ".jpg");
        write(bitmap, file);
        return file;
    }

    public static Bitmap getBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveBitmapToPhoto(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The timestamp gives each saved picture its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the media store cannot create the entry; nothing is saved then.
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void write(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
