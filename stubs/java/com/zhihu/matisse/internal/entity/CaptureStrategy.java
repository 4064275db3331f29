// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse, not served): FileProvider authority and folder for camera shots (kept in the app's Pictures dir).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) { this(isPublic, authority, null); }

    /**
     * isPublic is ignored; Matisse saves to the shared Pictures folder when true.
     */
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }
}
