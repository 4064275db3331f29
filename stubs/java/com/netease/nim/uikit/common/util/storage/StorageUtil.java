// Stand-in for the NetEase IM UI kit (not served): kit directories under UIKitOptions.appCacheDir.
package com.netease.nim.uikit.common.util.storage;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

public class StorageUtil {
    /** The directory (created if missing), with a trailing "/". */
    public static String getDirectoryByDirType(StorageType type) {
        File dir = new File(NimUIKit.getOptions().appCacheDir, type.path);
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
