package com.example.lanct_unicom_health.util;

/**
 * Helper that would bind DIYKeyboardView to a count field. The store page only declares a field of
 * this type and never sets it.
 */
public class KeyBoardThreeUtil {
}
