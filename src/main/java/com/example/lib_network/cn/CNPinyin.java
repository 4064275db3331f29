/*
 * Computes an item's pinyin once in the constructor and keeps only its upper-case first letter;
 * toPinyin turns each character into its first listed reading or keeps it unchanged.
 */
package com.example.lib_network.cn;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * An item with the pinyin of its text; firstChar is the index letter A-Z, or '#' for text that
 * does not start with a letter or a Chinese character.
 */
public class CNPinyin<T extends CN> implements java.io.Serializable {
    public final T data;
    private final char firstChar;

    public CNPinyin(T data) {
        this.data = data;
        // A null text gives an empty pinyin, so the index letter becomes '#'.
        String pinyin = toPinyin(data.chinese());
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        // For example, text starting with the digit 3 keeps '3', which is outside A-Z, so it maps
        // to '#', while text "abc" gives 'A'.
        this.firstChar = first >= 'A' && first <= 'Z' ? first : '#';
    }

    public char getFirstChar() {
        return firstChar;
    }

    static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
                // Not a Chinese character: kept as it is.
            }
            // A character with several readings uses only the first one, and a character without
            // any reading is appended as it is.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
