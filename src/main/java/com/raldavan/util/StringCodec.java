/*
 * Encodes strings as "~" followed by URL-safe, unwrapped, unpadded Base64 of their UTF-8 bytes, so
 * encode("hi") gives "~aGk", and decode turns such text back into the original.
 */
package com.raldavan.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Prefs 保存的键与值的编码.
 * 编码后的文本以 PREFIX 开头; 不是本类编码的文本, decode 原样返回.
 */
public final class StringCodec {

    private static final String PREFIX = "~";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private StringCodec() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return PREFIX + Base64.encodeToString(text.getBytes("UTF-8"), FLAGS);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decode(String text) {
        // Text without the prefix, such as "abc", comes back as it is.
        if (text == null || !text.startsWith(PREFIX)) {
            return text;
        }
        try {
            String plain = new String(Base64.decode(text.substring(PREFIX.length()), FLAGS), "UTF-8");
            // Only text that encodes back to the input was made by encode.
            return text.equals(encode(plain)) ? plain : text;
        } catch (IllegalArgumentException e) {
            // When the text after "~" is not valid Base64, the decoder throws
            // IllegalArgumentException and the input is kept unchanged.
            return text;
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
