/*
 * Checks each permission in turn. At the first one not granted, it requests the whole array,
 * granted ones included, and the answer reaches the activity's onRequestPermissionsResult with
 * requestCode. An empty array returns true.
 */
package com.example.lib_network.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * True when every permission is already granted; otherwise asks for the missing ones with the
 * request code and returns false.
 */
public class PermissionUtils {
    public static boolean checkAndApplyfPermissionActivity(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
