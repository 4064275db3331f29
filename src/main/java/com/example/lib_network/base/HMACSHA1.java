/*
 * Computes HMAC-SHA1 of a UTF-8 string under a UTF-8 key and returns the 20-byte digest as hex in
 * two different layouts. Any failure is rethrown as an unchecked RuntimeException.
 */
package com.example.lib_network.base;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class HMACSHA1 {
    // HMAC-SHA1 签名，结果为空格分隔的大写十六进制
    public static String ToHMacSha1(String str, String key) {
        try {
            SecretKey secretKey = new SecretKeySpec(key.getBytes("utf-8"),
                    "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] text = str.getBytes("utf-8");
            byte[] signData = mac.doFinal(text);
            // byte2HexStr gives uppercase pairs separated by spaces; for example, bytes 0x0A and
            // 0xFF become "0A FF".
            return byte2HexStr(signData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    // HMAC-SHA1 签名，结果为连续的小写十六进制
    public static String ToHMacsha1(String str, String key) {
        String hmac = "";
        try {
            SecretKey secretKey = new SecretKeySpec(key.getBytes("utf-8"),
                    "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] bytes = mac.doFinal(str.getBytes("utf-8"));
            // Hex.encodeHex yields 40 lowercase characters with no separators, so the output
            // differs in form from ToHMacSha1 for the same input.
            hmac = new String(Hex.encodeHex(bytes));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return hmac;
    }

    private static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending; without it, -1 would
            // print as ffffffff.
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                sb.append("0").append(s);
            } else {
                sb.append(s);
            }
            sb.append(" ");
        }
        // trim removes only the trailing space left by the loop.
        return sb.toString().toUpperCase().trim();
    }
}
