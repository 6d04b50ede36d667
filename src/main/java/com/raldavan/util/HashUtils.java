/*
 * Computes the MD5 of a string's UTF-8 bytes and returns it as hex text.
 */
package com.raldavan.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希工具.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * @return 文本的 MD5 (32位小写十六进制)
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into a value from 0 to 255, and %02x pads it to
                // two digits: byte -1 gives ff and 10 gives 0a. The 16 digest bytes make 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
