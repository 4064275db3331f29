// Stand-in for Matisse (com.zhihu.matisse, not served): the builder hands the pick to the system picker (and camera) and reads its result back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public interface OnSelectedListener { void onSelected(List<Uri> uris, List<String> paths); }
    public interface OnCheckedListener { void onCheck(boolean isChecked); }

    private static Context app;
    private static File captured;
    private static int limit = Integer.MAX_VALUE;
    private final Activity activity;
    private Set<MimeType> types;
    private boolean capture;
    private CaptureStrategy strategy;
    private int max = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
        app = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) { return new Matisse(activity); }

    public Matisse choose(Set<MimeType> types) { this.types = types; return this; }
    /**
     * mediaTypeExclusive is ignored; Matisse uses it to decide whether images and videos may be
     * picked together.
     */
    public Matisse choose(Set<MimeType> types, boolean mediaTypeExclusive) { return choose(types); }
    public Matisse capture(boolean enable) { capture = enable; return this; }
    public Matisse captureStrategy(CaptureStrategy strategy) { this.strategy = strategy; return this; }
    /**
     * The system picker cannot cap the count, so obtainResult drops extra picks from the end,
     * while Matisse's grid refuses them.
     */
    public Matisse maxSelectable(int max) { this.max = max; return this; }

    // Options of Matisse's own gallery screen; the system picker has no such settings.
    public Matisse showSingleMediaType(boolean b) { return this; }
    public Matisse addFilter(Filter filter) { return this; }
    public Matisse gridExpectedSize(int px) { return this; }
    public Matisse countable(boolean b) { return this; }
    public Matisse maxOriginalSize(int mb) { return this; }
    public Matisse originalEnable(boolean b) { return this; }
    public Matisse restrictOrientation(int orientation) { return this; }
    public Matisse thumbnailScale(float scale) { return this; }
    public Matisse theme(int style) { return this; }
    public Matisse imageEngine(ImageEngine engine) { return this; }
    /**
     * The listener is never called; Matisse calls it whenever the selection changes.
     */
    public Matisse setOnSelectedListener(OnSelectedListener l) { return this; }
    /**
     * Never called; Matisse calls it when the original-size box is toggled.
     */
    public Matisse setOnCheckedListener(OnCheckedListener l) { return this; }
    public Matisse autoHideToolbarOnSingleTap(boolean b) { return this; }

    /** Opens the system image picker (with the camera offered when capture is on) for requestCode. */
    public void forResult(int requestCode) {
        String[] mimes = new String[types.size()];
        int i = 0;
        for (MimeType t : types) mimes[i++] = t.type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimes).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        limit = max;
        captured = null;
        if (capture) {
            File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    strategy.directory == null ? "" : strategy.directory);
            dir.mkdirs();
            captured = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, strategy.authority, captured));
            intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked URIs (several as ClipData, one as data, or the camera's file), at most maxSelectable. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (captured != null && captured.length() > 0) {
            uris.add(Uri.fromFile(captured));
        }
        while (uris.size() > limit) uris.remove(uris.size() - 1);
        return uris;
    }

    /** File paths of the picked images; content that is not a file is copied into the cache dir. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) paths.add("file".equals(uri.getScheme()) ? uri.getPath() : copy(uri));
        return paths;
    }

    private static String copy(Uri uri) {
        String name = Integer.toHexString(uri.toString().hashCode());
        try (Cursor c = app.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) name += "_" + c.getString(0);
        }
        File file = new File(app.getCacheDir(), "picked/" + name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException e) {
                file.delete(); // the caller's upload of a missing file then fails as any unreadable pick would
            }
        }
        return file.getPath();
    }
}
