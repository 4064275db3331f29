/*
 * Static holder shared by the whole process; each setter overwrites the value it had.
 */
package com.netease.nim.uikit.im;

import android.content.Context;

/**
 * The IM's process-wide state: the application context and the signed-in IM account.
 */
public class ImCache {

    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Keeping only the application context means an Activity passed in is not held by this
        // static field after it ends.
        ImCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        ImCache.account = account;
    }
}
