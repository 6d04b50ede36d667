/*
 * Encrypts text with AES under a key taken from a string, and returns the result as Base64 text.
 */
package com.raldavan.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求内容的加密.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * AES(128位密钥)加密,结果为Base64文本
     *
     * @param key 16个字符的密钥
     * @param raw 明文
     */
    public static String encrypt(String key, String raw) {
        try {
            // The key is always 16 bytes. The UTF-8 bytes of key are copied in and cut at 16, and
            // a shorter key leaves the remaining bytes zero; a multi-byte character can be split
            // at the cut.
            byte[] keyBytes = new byte[16];
            byte[] src = key.getBytes("UTF-8");
            System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // PKCS5 padding rounds the ciphertext up to a multiple of 16 bytes, so 5 bytes of text
            // become 16 bytes, or 24 Base64 characters. NO_WRAP keeps line breaks out of the
            // output.
            return Base64.encodeToString(cipher.doFinal(raw.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked exceptions are rethrown as unchecked ones, so callers need no try block.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
