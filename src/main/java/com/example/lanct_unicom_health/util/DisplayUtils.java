/*
 * Converts sizes to pixels from display metrics, either the given context's or the system's.
 */
package com.example.lanct_unicom_health.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class DisplayUtils {
    /** The width the app may draw in (without system decorations at the sides). */
    public static int getAvailableScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(int dp) {
        // Uses the system resources, so no Context is needed. At density 3.0, 16 dp gives 48 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
