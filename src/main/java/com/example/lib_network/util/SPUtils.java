/*
 * Opens the alvovan_sp file through the application on each call. put picks the typed setter from
 * the value's runtime class.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lib_network.ui.BaseApplication;

/**
 * The app's key-value store on SharedPreferences. A missing string reads as "", a missing number
 * as 0 and a missing flag as false; putting null removes the key.
 */
public class SPUtils {
    private static final String NAME = "alvovan_sp";

    private static SharedPreferences sp() {
        return BaseApplication.application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    /**
     * Types are tried in order: Integer, Boolean, Long, Float, and anything else is stored as its
     * toString text. A Double, for example, is stored as text and reads back only through
     * getString.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // The edit is applied asynchronously, yet later reads in this process already see it.
        editor.apply();
    }
}
