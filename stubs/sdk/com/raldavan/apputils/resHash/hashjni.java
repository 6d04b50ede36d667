/*
 * Stand-in for the native user/page hash library (com.raldavan.apputils.resHash.hashjni, a JNI
 * library that is not available here). It returns a deterministic digest (SHA-256, hex) of its
 * inputs; the backend stand-in does not check these hashes.
 */
package com.raldavan.apputils.resHash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class hashjni {

    public hashjni() {
    }

    /** Hash of a user name (or phone number) with the server's challenge code. */
    public String userhash(String user, String code) {
        return digest("user|" + user + "|" + code);
    }

    /** Hash of one page of an issue with the server's challenge code. */
    public String filehash(String issueId, String magazineId, int page, String key) {
        return digest("file|" + issueId + "|" + magazineId + "|" + page + "|" + key);
    }

    private static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
