/*
 * Encrypts a text with AES in CBC mode with PKCS5 padding and returns hex. A new Cipher is made on
 * every call, and every exception, a null argument included, ends in "".
 */
package com.example.lanct_unicom_health.util;

import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 of a text, as hex (URL-safe, it travels as a query value). A key or iv that AES
 * does not accept (not 16, 24 or 32 bytes; iv 16) gives "".
 */
public class AESUtil2 {
    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv lengths count UTF-8 bytes. Sixteen ASCII characters make a 16-byte key,
            // but non-ASCII characters take more bytes each.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Padding always adds bytes. A 3-byte text becomes one 16-byte block, or 32 hex
            // characters; a 16-byte text becomes two blocks, or 64.
            return Hex.encodeHexString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
