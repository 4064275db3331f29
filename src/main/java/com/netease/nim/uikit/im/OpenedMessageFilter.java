/*
 * One static counter shared by every screen, zero until something writes it.
 */
package com.netease.nim.uikit.im;

/**
 * Unread chat messages over all sessions. A chat screen, when it opens, takes its session's share
 * (SP "<account><type>-<type>", type MY_DOCTOR or MY_PRESCRIPTION) off sumCount.
 */
public class OpenedMessageFilter {

    public static int sumCount;
}
