/*
 * Static string helpers: lenient number and boolean parsing with fallbacks, blank and null
 * handling, format checks for digits, email and mobile numbers, reading a stream into text, a
 * literal-divider split, 16-byte key conversion and URL query parsing. parseQuery builds on split,
 * and toKeyBytes on isBlank; the rest stand alone.
 */
package com.raldavan.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与String字符串相关的公用操作助手类.
 */
public final class StringUtil {

    /**
     * 邮箱Email的校验正则表达式
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 普通对象转换成整型数字.
     *
     * @param obj 普通对象
     * @return 如果对象为NULL或者无法转换为整型则返回0
     */
    public static int toInt(Object obj) {
        int out = 0;
        if (obj != null) {
            // The object's toString text is parsed, so an Integer, a Long within int range or a
            // numeric String all convert, while "1.5" or "abc" give 0.
            out = parseIntOr(obj.toString(), 0);
        }
        return out;
    }

    /**
     * 将字符串转换为Int,如果转换失败则返回默认值.
     *
     * @param str
     * @param defaultint
     * @return
     */
    public static int parseIntOr(String str, int defaultint) {
        int out = defaultint;
        try {
            // Any parse failure, null included, leaves the default in place.
            out = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * 读取输入流中的全部数据内容.
     *
     * @param is 输入流对象
     * @return 数据内容
     */
    public static String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();

        InputStreamReader isr = null;
        BufferedReader br = null;
        // The reader uses the platform default charset.
        isr = new InputStreamReader(is);
        br = new BufferedReader(isr);

        try {
            String line = br.readLine();
            while (line != null) {
                // readLine strips line terminators and nothing is added back, so "a\nb" comes out
                // as "ab".
                buffer.append(line);
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream passed in is closed here along with its readers, so the caller cannot
            // reuse it.
            try {
                if (isr != null) {
                    isr.close();
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return buffer.toString();
    }

    /**
     * 如果原始字符串为空则返回空字串，否则返回原串。
     * <p/>
     * 可以理解为将NULL转换为空字串
     *
     * @param str 原始字符串
     * @return NULL原串即返回空字串
     */
    public static String nullToEmpty(String str) {
        // The literal text "null", ignoring surrounding whitespace, counts as null, and any other
        // input is returned trimmed: "  x " gives "x".
        if (str == null ||"null".equals(str.trim())) {
            str = "";
        }

        return str.trim();
    }

    /**
     * 将原始数字集合转换为包装器集合.
     *
     * @param originalInts 原始数字集合
     * @return 包装器集合对象或NULL
     */
    public static Integer[] toIntegerArray(int[] originalInts) {
        Integer[] out = null;
        // A null or empty array gives null, not an empty array.
        if (originalInts != null && originalInts.length != 0) {
            out = new Integer[originalInts.length];
            for (int i = 0; i < originalInts.length; i++) {
                out[i] = Integer.valueOf(originalInts[i]);
            }
        }
        return out;
    }

    /**
     * 将指定字符串按照分割符拆分成字符串集合.
     *
     * @param instr  待拆分字符串
     * @param divstr 分割符
     * @return 字符串集合
     */
    public static String[] split(String instr, String divstr) {
        String[] stra = null;
        int num = 1;
        int lengDiv = 0;
        int index = 0;
        lengDiv = divstr.length();
        // The first pass counts the pieces to size the array: occurrences plus one, searching from
        // just past each match so matches never overlap; an empty input gives a zero-length array.
        if (instr.compareTo("") != 0) {
            if (instr.indexOf(divstr) != -1) {
                index = instr.indexOf(divstr);
                num = 1;
                while (instr.indexOf(divstr, index + lengDiv) != -1) {
                    index = instr.indexOf(divstr, index + lengDiv);
                    num++;
                }
                num++;
            } else {
                num = 1;
            }
        } else {
            num = 0;
        }
        index = 0;
        stra = new String[num];
        num = 0;
        // The second pass fills in the pieces between matches, so "a;;b" split on ";" gives "a",
        // "" and "b", "a;" gives "a" and "", and text without the divider comes back as a single
        // element.
        if (instr.compareTo("") != 0) {
            if (instr.indexOf(divstr) != -1) {
                index = instr.indexOf(divstr);
                stra[num] = instr.substring(0, index);
                while (instr.indexOf(divstr, index + lengDiv) != -1) {
                    num++;
                    stra[num] = instr.substring(index + lengDiv, instr.indexOf(divstr, index + lengDiv));
                    index = instr.indexOf(divstr, index + lengDiv);
                }
                num++;
                stra[num] = instr.substring(index + lengDiv, instr.length());
            } else {
                stra[0] = instr.substring(0, instr.length());
            }
        }
        return stra;
    }

    /**
     * 判断指定字符串是否 0-9 全部为数字.
     *
     * @param strnum 数字字符串
     * @return 是否为数字, True:均为数字字符; False:不均为数字字符
     */
    public static Boolean isDigits(String strnum) {
        boolean out = false;
        String match = "^[0-9]+$";
        // Only ASCII 0-9 count and at least one digit is needed, so "" is false; a null argument
        // throws.
        if (strnum.matches(match)) {
            out = true;
        }
        return out;
    }

    /**
     * Checks if a String is empty (""), null or only spaces, tabs and line breaks.
     * <p/>
     * <pre>
     * StringUtil.isBlank(null)      = true
     * StringUtil.isBlank(&quot;&quot;)        = true
     * StringUtil.isBlank(&quot; &quot;)       = true
     * StringUtil.isBlank(&quot;bob&quot;)     = false
     * StringUtil.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        boolean out = false;
        int strLen;
        if (str == null || "".equals(str) || (strLen = str.length()) == 0) {
            out = true;
        } else {
            for (int i = 0; i < strLen; i++) {
                char ch = str.charAt(i);
                // Only space, tab, carriage return and line feed count as blank; other whitespace
                // such as a form feed makes the string non-blank.
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                    return false;
                }
            }
            return true;
        }
        return out;
    }

    /**
     * 判断指定字符串是否符合邮箱地址格式.
     *
     * @param email 待检测字符串
     * @return 是否是正确格式的邮箱地址,True:是邮箱地址;False:不是邮箱地址
     */
    public static boolean isEmail(final String email) {
        if (email == null || email.trim().length() == 0) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 判断指定字符串是否符合中国大陆手机号.
     *
     * @param strnum 手机号码
     * @return 是否符合格式,True:是;False:不是
     */
    public static Boolean isMobile(String strnum) {
        Boolean result = false;
        try {
            // Eleven digits: 13 and any digit, 15 and any digit except 4, or 18 and 0 or 5 to 9,
            // then eight more. A null input throws inside the try and gives false.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
            Matcher m = p.matcher(strnum);
            result = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符串转换为长整型数字，转换失败返回0.
     *
     * @param strnum 待转换字符串
     * @return 长整型数字或0
     */
    public static long parseLong(String strnum) {
        long result = 0;
        try {
            result = Long.parseLong(strnum);
        } catch (Exception e) {
        }
        return result;
    }

    // ================================================================
    /**
     * 将字符串转换为Boolean值,转换失败返回False.
     * @param boolstr 待转换字符串,仅"true"(忽略大小写)转换为True
     * @return Boolean值
     */
    public static boolean parseBoolean(String boolstr) {
        boolean result = false;
        try {
            // Boolean.parseBoolean already returns false for null or for anything but "true" in
            // any letter case.
            result = Boolean.parseBoolean(boolstr);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 将普通字符串转换成16个字节的字节数组(16*8=128).
     * 如果字符串长度超过16则截取，否则将字节尾部补0.
     *
     * @param keys 普通字符串
     * @return 16个字节长度的字节数组
     */
    public static byte[] toKeyBytes(String keys) {
        byte[] bits = null;
        if (isBlank(keys)) {
            return bits;
        }

        // Longer keys keep their first 16 chars; shorter ones leave the remaining bytes 0, e.g.
        // "abc" gives the bytes of a, b and c followed by thirteen zeros.
        if (keys.length() > 16) {
            keys = keys.substring(0, 16);
        }
        bits = new byte[16];
        for (int i = 0; i < keys.length(); i++) {
            bits[i] |= (keys.getBytes()[i]);
        }

        return bits;
    }

    public static Map<String, String> parseQuery(String fullUrl) {
        Map<String, String> map = new HashMap<String, String>();
        if (fullUrl.length() == 0) {
            return map;
        }

        if (fullUrl.indexOf("?")==-1) {
            return map;
        }

        // Only the text after the first "?" up to any second "?" is read; a URL ending in "?"
        // yields no parameters.
        String paramStr = split(fullUrl, "?")[1];
        String[] params = split(paramStr, "&");
        for (String param : params) {
            String[] kv = split(param, "=");
            // When a value itself contains "=", everything after the first "=" is kept, so "b=c=d"
            // maps b to "c=d"; a repeated key keeps its last value.
            map.put(kv[0], kv.length > 2 ? param.substring(kv[0].length() + 1) : kv[1]);
        }

        return map;
    }
}
