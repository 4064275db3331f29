// Stand-in for the NetEase IM UI kit (not served): the kit's file log; nothing in the app logs through it, and StorageUtil already made its directory, so setting it up does nothing more.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.content.Context;

public class NimLog {
    public static void initDateNLog(Context context, String logDir, String fileName, int level, int maxLength, int cleanLength, boolean debug, Object printer) {
    }
}
