/*
 * Stores the freshest cached position under two key pairs when location permission is held, and
 * asks for it otherwise.
 */
package com.example.lanct_unicom_health.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.lib_network.util.SPUtils;

public class LocationUtils {
    /**
     * Stores the device's last known position ("location_longitude"/"location_latitude" for the
     * pages, "LNG"/"LAT" for the pharmacy). Without a location permission nothing is stored, and
     * with requestPermission the permission is asked for (the host's result callback locates again).
     */
    public static void getLocation(Activity activity, boolean requestPermission) {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Stops only when both are denied; either fine or coarse is enough to go on.
        if (ContextCompat.checkSelfPermission(activity, perms[0]) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, perms[1]) != PackageManager.PERMISSION_GRANTED) {
            if (requestPermission) {
                // The result comes to the activity's permission callback with request code 100.
                ActivityCompat.requestPermissions(activity, perms, 100);
            }
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Only enabled providers are asked, and only for cached fixes; no new fix is requested.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix wins. A GPS fix at time 1000 and a network fix at 2000 keep the
            // network one.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        // No provider has a cached fix, so nothing is written and earlier stored values stay.
        if (last == null) {
            return;
        }
        // Stored as decimal strings, e.g. 103.83 gives "103.83". Both key pairs get the same
        // values.
        String lng = String.valueOf(last.getLongitude());
        String lat = String.valueOf(last.getLatitude());
        SPUtils.put("location_longitude", lng);
        SPUtils.put("location_latitude", lat);
        SPUtils.put("LNG", lng);
        SPUtils.put("LAT", lat);
    }
}
