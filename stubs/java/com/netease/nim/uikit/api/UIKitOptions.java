// Stand-in for the NetEase IM UI kit (not served): kit options the app sets.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Root of the kit's cache, log and file directories. */
    public String appCacheDir;
}
