/*
 * Static helpers that convert between bytes and text: Base64 decoding of standard or URL-safe
 * input, unpadded URL-safe Base64 encoding, and lower-case hex output of a message digest of a
 * string's UTF-8 bytes. The URL-safe methods swap '-' and '_' with '+' and '/' around Android's
 * standard Base64 codec. Both digest methods share the HEX_CHARS lookup table.
 */
package com.evnonix.family.utils;

import android.util.Base64;

import java.security.MessageDigest;

public final class CodecUtils {

    /**
     * Index i maps a 4-bit value from 0 to 15 to its lower-case hex digit.
     */
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, 0);
    }

    public static byte[] base64UrlDecode(String input) {
        // Maps the URL-safe alphabet back to the standard one before decoding; no '=' padding is
        // added back.
        return base64Decode(input.replace('-', '+').replace('_', '/'));
    }

    public static String base64UrlEncode(byte[] input) {
        // NO_PADDING drops trailing '=' and NO_WRAP keeps the output on one line. The swap then
        // makes it URL-safe: bytes 0xFB 0xFF encode to "+/8", which becomes "-_8".
        return Base64.encodeToString(input, Base64.NO_PADDING | Base64.NO_WRAP)
                .replace('/', '_').replace('+', '-');
    }

    public static String hexDigest(String input) {
        String key = "";
        try {
            byte[] bytes = MessageDigest.getInstance("").digest(input.getBytes("UTF-8"));
            int count = bytes.length;
            char[] hex = new char[count << 1];
            for (int i = 0, j = 0; i < count; i++) {
                // Each byte becomes two characters, high nibble first. Masking before the shift
                // avoids sign extension: byte 0xA5 (-91 signed) masks to 0xA0, shifts to 10 and
                // gives 'a', then 0x05 gives '5'.
                hex[j++] = HEX_CHARS[(0xF0 & bytes[i]) >>> 4];
                hex[j++] = HEX_CHARS[0x0F & bytes[i]];
            }
            key = new String(hex);
        } catch(Exception e) {
            // Any failure is printed and swallowed, so the caller receives the initial value of
            // key instead of an exception.
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5Hex(String input) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            // MD5 yields 16 bytes, so a successful result is always 32 characters.
            char[] hex = new char[bytes.length << 1];
            for (int i = 0, j = 0; i < bytes.length; i++) {
                hex[j++] = HEX_CHARS[(0xF0 & bytes[i]) >>> 4];
                hex[j++] = HEX_CHARS[0x0F & bytes[i]];
            }
            return new String(hex);
        } catch (Exception e) {
            // Unlike hexDigest, a failure is rethrown unchecked instead of producing a fallback
            // string.
            throw new IllegalStateException(e);
        }
    }
}
