/*
 * init is called only for its effect of resolving the log directory by type; the returned path is
 * not used.
 */
package com.example.lanct_unicom_health.im;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

/**
 * Log setup of the audio/video call kit: its logs go to the UI kit's log directory, made here.
 */
public class LogHelper {
    public static void init() {
        StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
    }
}
