/*
 * A single shared instance holds the opened activities in a list. Each add first drops destroyed
 * ones, so finished screens do not pile up. copy is static and needs no instance.
 */
package com.example.lib_network.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.example.lib_network.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens the app has opened, and copies text to the clipboard.
 */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.removeIf(Activity::isDestroyed);
        activities.add(activity);
    }

    public static void copy(String text) {
        // Goes through the application context, so copying works without an activity. The clip is
        // labelled text.
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
