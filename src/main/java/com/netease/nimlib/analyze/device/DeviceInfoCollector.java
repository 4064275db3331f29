/*
 * Gathers hardware, OS, locale and app identity values into DeviceInfo and AppInfo objects. Each
 * helper catches its own failures and returns null, zero or -1. A missing permission, system
 * service or file therefore leaves one field empty instead of aborting the collection. The storage
 * and memory helpers measure in bytes: one uses StatFs block counts, the other parses the MemTotal
 * line of /proc/meminfo.
 */
package com.netease.nimlib.analyze.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nimlib.analyze.common.log.Logger;
import com.netease.nimlib.analyze.common.utils.PermissionUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

final class DeviceInfoCollector {

    /**
     * Reads each field in turn; only index 0 of the storage array, the total, is passed on.
     */
    static DeviceInfo collectDeviceInfo(Context context) {

        String brand = Build.BRAND;
        String model = Build.MODEL;
        String deviceId = getImei(context);
        getMacAddress(context);
        long totalStorage = getStorageSize()[0];
        long totalMem = getTotalMemory();
        String OSP = "android";
        int OSV = Build.VERSION.SDK_INT;
        String OSB = SystemInfo.getOsBuild();
        Locale locale = context.getResources().getConfiguration().locale;
        // The system string is language and country joined by an underscore, for example "en_US".
        String system = locale.getLanguage() + "_" + locale.getCountry();
        TimeZone tz = TimeZone.getDefault();
        // Passing false and 0 asks for the short display name without daylight saving, for example
        // "GMT+08:00".
        String timeZone = tz.getDisplayName(false, 0);

        return new DeviceInfo(brand, model, deviceId, totalStorage, totalMem, OSP, OSV, OSB, system, timeZone);
    }

    private static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            Logger.warn("getActiveMacAddress pm null");
            return null;
        }

        // Checks the permission through the package manager against this app's own package. A
        // missing grant returns null before WifiManager is queried.
        int hasPerm = pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getApplicationContext().getPackageName());
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("getActiveMacAddress without permission!");
            return null;
        }

        try {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger.warn("getActiveMacAddress error, e=" + tr.getMessage());
        }

        return null;
    }

    static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            Logger.warn("getIMEI tm null");
            return null;
        }

        // Without READ_PHONE_STATE the method returns null rather than letting getDeviceId throw a
        // SecurityException.
        boolean hasPerm = PermissionUtils2.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (!hasPerm) {
            Logger.warn("getIMEI without permission!");
            return null;
        }

        try {
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static long[] getStorageSize() {
        long pTotal = 0;
        long pAvailable = 0;
        // The array is preset to zeros, so an unmounted volume or any thrown error returns {0, 0}.
        long[] ret = {pTotal, pAvailable};
        try {
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(path.getPath());
                long blockSize;
                long blockCount;
                long availCount;
                // The long getters exist from API 18. On older devices the int results are widened
                // to long before multiplying, so a 4096-byte block times 1,000,000 blocks still
                // gives 4,096,000,000 without overflow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = sf.getBlockSizeLong();
                    blockCount = sf.getBlockCountLong();
                    availCount = sf.getAvailableBlocksLong();
                    ret[0] = blockSize * blockCount;
                    ret[1] = blockSize * availCount;
                } else {
                    //noinspection deprecation
                    blockSize = sf.getBlockSize();
                    //noinspection deprecation
                    blockCount = sf.getBlockCount();
                    //noinspection deprecation
                    availCount = sf.getAvailableBlocks();
                    ret[0] = blockSize * blockCount;
                    ret[1] = blockSize * availCount;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Synchronized on the class, so concurrent callers read /proc/meminfo one at a time. A missing
     * line or a number that fails to parse leaves the result at 0.
     */
    private synchronized static long getTotalMemory() {
        long totalMemory = 0;
        try {
            String memTotal = readMemInfoValue(new File("/proc/meminfo"), "MemTotal");
            if (!TextUtils.isEmpty(memTotal)) {
                memTotal = memTotal.toUpperCase(Locale.US);
                if (memTotal.endsWith("KB")) {
                    totalMemory = parseMemValue(memTotal, "KB", 1024);
                } else if (memTotal.endsWith("MB")) {
                    totalMemory = parseMemValue(memTotal, "MB", 1024 * 1024);
                } else if (memTotal.endsWith("GB")) {
                    totalMemory = parseMemValue(memTotal, "GB", 1024 * 1024 * 1024);
                } else {
                    // An unrecognised unit yields -1, which tells it apart from the 0 returned
                    // when the value is missing or unparsable.
                    totalMemory = -1;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger.warn("getTotalMemory error=" + tr.getMessage());
        }
        return totalMemory;
    }

    @SuppressWarnings("SameParameterValue")
    private static String readMemInfoValue(File meminfoFile, String svalue) {
        String value = null;
        if (meminfoFile.exists()) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(meminfoFile), 1024);
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Splits once on a colon with any surrounding whitespace. "MemTotal:   3809036
                    // kB" gives key "MemTotal" and value "3809036 kB", and the first matching line
                    // wins.
                    String[] parts = Pattern.compile("\\s*:\\s*").split(line, 2);
                    if (parts != null && parts.length > 1 && parts[0].equals(svalue)) {
                        value = parts[1];
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return value;
    }

    private static long parseMemValue(String memValue, String valueUint, int unitMulti) {
        // After uppercasing, "3809036 KB" splits on "KB" into "3809036 ", which trims to 3809036;
        // times 1024 this gives 3,900,452,864 bytes.
        String[] values = memValue.split(valueUint);
        String realValue = values[0].trim();
        long value = Long.parseLong(realValue) * unitMulti; // bytes
        return value;
    }

    @SuppressLint("InlinedApi")
    static AppInfo getAppInfo(Context context) {
        PackageInfo pi = null;

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.warn("getAppInfo pm null");
            return null;
        }

        try {
            // Any failure in the lookup is only printed, and the null check below then turns it
            // into a null AppInfo.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        if (pi == null) {
            Logger.warn("getAppInfo pi null!");
            return null;
        }

        return buildAppInfo(context, pi, pm);
    }

    private static AppInfo buildAppInfo(Context ctx, PackageInfo pi, PackageManager pm) {
        if (ctx == null || pi == null) {
            return null;
        }

        String packageName = pi.packageName;
        String versionName = pi.versionName;

        String appName = null;
        if (pm != null) {
            appName = pm.getApplicationLabel(pi.applicationInfo).toString();
        }
        // The app name falls back in order: first the package manager label, then the string
        // resource named by labelRes, and finally the package name itself.
        if (TextUtils.isEmpty(appName)) {
            try {
                int label = pi.applicationInfo.labelRes;
                appName = ctx.getResources().getString(label);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(appName)) {
            appName = pi.packageName;
        }

        return new AppInfo(packageName, appName, versionName);
    }

    @SuppressLint("HardwareIds")
    static String getAndroidId(Context context) {
        String android_id = null;
        try {
            // Any failure while reading the secure setting is logged, and the method returns null.
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger.warn("get android id error, e=" + tr.getMessage());
        }
        return android_id;
    }

}
