// Stand-in for the NetEase audio/video call kit (not served): call screen options.
package com.netease.nim.avchatkit.config;

public class AVChatOptions {
    /** Screen a call notification opens. */
    public Class<?> entranceActivity;
    public int notificationIconRes;
}
