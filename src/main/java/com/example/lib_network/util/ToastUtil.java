/*
 * Every toast is built on the application context, so a pending toast holds no activity.
 * showCenterToast differs only in being centred with zero offset.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.example.lib_network.ui.BaseApplication;

/**
 * Short toasts on the application context; an empty message shows nothing.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        showToast(BaseApplication.application, msg);
    }

    public static void showToast(Context context, String msg) {
        // TextUtils.isEmpty covers null as well as an empty string.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showCenterToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(BaseApplication.application, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
