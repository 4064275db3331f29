/*
 * Each check compares the current time with the last accepted tap in its own static field, so the
 * two checks never affect each other. A rejected tap does not restart the timer.
 */
package com.example.lib_network.util;

/**
 * Tells a repeated tap from a fresh one: true when the last accepted tap was too recent.
 */
public class NoFastClickUtils {
    private static long lastClickTime;
    private static long lastOneClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // With taps at 0, 300 and 600 ms, the tap at 300 is rejected. The tap at 600 is accepted,
        // since 600 minus 0 is not under 500.
        boolean fast = now - lastClickTime < 500;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * The same with a longer pause, for taps that start a payment or an order.
     */
    public static boolean isFastOneClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastOneClickTime < 1000;
        if (!fast) {
            lastOneClickTime = now;
        }
        return fast;
    }
}
