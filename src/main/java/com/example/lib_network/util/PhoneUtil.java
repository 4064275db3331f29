/*
 * Masking counts chars and keeps only the characters it shows. isIdCardNum checks the format, then
 * the month and day fields, then the weighted check character.
 */
package com.example.lib_network.util;

import android.text.TextUtils;

/**
 * Masks phone numbers and names for display, and checks Chinese resident ID numbers.
 */
public class PhoneUtil {
    /**
     * One weight for each of the first 17 digits. The weighted sum modulo 11 picks the expected
     * last character from CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 13812345678 becomes 138****5678; shorter values are returned as they are.
     */
    public static String changePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Any value of 11 or more characters keeps its first three and last four. For 12
        // characters, the middle five become four stars.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps the last character of a name and masks the rest: 张三 becomes *三.
     */
    public static String changeName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return name;
        }
        StringBuilder masked = new StringBuilder();
        // Adds one star for every character except the last, so a three-character name gets two
        // stars.
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * An 18-character ID: 17 digits, a valid birth date, and the ISO 7064 check character.
     */
    public static boolean isIdCardNum(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Characters 10 to 13 hold the birth month and day. Only the ranges are checked: month 1
        // to 12, day 1 to 31.
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex already made these 17 characters digits, so subtracting '0' gives each
            // digit's value.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A remainder of 2 maps to X, and a lowercase x passes too.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
