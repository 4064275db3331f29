/*
 * Screen height in pixels, read from the context's display metrics.
 */
package com.example.lib_network.util;

import android.content.Context;

public class UIUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
