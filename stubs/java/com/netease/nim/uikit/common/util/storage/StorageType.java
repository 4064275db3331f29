// Stand-in for the NetEase IM UI kit (not served): kit directory kinds (sub-directory of the kit cache).
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("log");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
