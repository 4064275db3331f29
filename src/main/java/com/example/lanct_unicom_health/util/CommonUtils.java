/*
 * Sets status bar appearance flags on an activity's window.
 */
package com.example.lanct_unicom_health.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class CommonUtils {
    /**
     * Dark status bar icons, for screens with a light status bar.
     */
    public static void setLightStatusIcon(Activity activity) {
        // The light status bar flag exists only from API 23; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The OR keeps every flag already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
