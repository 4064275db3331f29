/*
 * Finds the platform's status_bar_height dimen by name and converts it to pixels for this
 * context's density.
 */
package com.example.lib_network.util;

import android.content.Context;

public class Utils {
    /**
     * Height of the status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
