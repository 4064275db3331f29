/*
 * Holds one SharedPreferences file, language_setting, behind a single lazily created instance. The
 * first caller's context builds it, using the application context when there is one.
 * LocalManageUtil reads and writes both keys through it.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the language the user chose: 0 follows the system, 1 Simplified Chinese, 2 Tibetan.
 */
public class SPUtil {
    private static final String SELECT_LANGUAGE = "select_language";
    private static final String SYSTEM_LANGUAGE = "system_language";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences("language_setting", Context.MODE_PRIVATE)
                : context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    public int getSelectLanguage() {
        // The default 0 means a user who never chose follows the system language.
        return sp.getInt(SELECT_LANGUAGE, 0);
    }

    public void saveLanguage(int select) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right afterwards sees it.
        sp.edit().putInt(SELECT_LANGUAGE, select).apply();
    }

    public String getSystemLanguage() {
        return sp.getString(SYSTEM_LANGUAGE, "");
    }

    public void setSystemLanguage(String language) {
        sp.edit().putString(SYSTEM_LANGUAGE, language).apply();
    }
}
