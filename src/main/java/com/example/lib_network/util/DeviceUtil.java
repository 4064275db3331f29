/*
 * Reads screen sizes from the context's display metrics and the device id from the system's secure
 * settings.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.provider.Settings;

import com.example.lib_network.ui.BaseApplication;

/**
 * Screen measures and the device id.
 */
public class DeviceUtil {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceWidth(Context context) {
        return getWidth(context);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID through the application's content resolver, so no context argument is
        // needed.
        return Settings.Secure.getString(BaseApplication.application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
