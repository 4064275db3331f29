package com.example.lib_network.base;

/**
 * Values shared across screens for the running session.
 */
public class Protocols {
    /**
     * The family member chosen in the web page (JSON), or empty when none was chosen.
     */
    public static String FAMILY_INFO = "";
}
