/*
 * Wraps the app's default SharedPreferences so that every key and stored value goes through
 * StringCodec.encode on write and decode on read, with ints and booleans kept as strings. init
 * must run first, since every other method dereferences the static prefs field. Each write opens a
 * fresh editor into the shared editor field and commits it at once, so changes are written before
 * the call returns.
 */
package com.raldavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * [全局属性设置类]
 * 提供的基本操作参考 prefs操作方法.
 *
 * 使用前需要调用init进行初始化.
 */
public final class Prefs {
    private static SharedPreferences prefs = null;
    private static Editor editor = null;

    /**
     * 以整型方式取属性值.
     *
     * @param name         属性名
     * @param defaultValue 属性默认整型值.
     * @return 整型属性值
     */
    public static int getInt(String name, int defaultValue) {
        // The raw stored text is compared with "0", the fallback for a missing key, before
        // decoding, so an absent key returns defaultValue; a stored value that does not decode to
        // an integer makes Integer.valueOf throw NumberFormatException.
        String result = prefs.getString(StringCodec.encode(name), "0");
        if (!result.equals("0")) {
            return Integer.valueOf(StringCodec.decode(result));
        }
        return defaultValue;
    }

    public static Boolean getBoolean(String name, boolean defaultValue) {
        boolean result = defaultValue;
        // The fallback string is passed through decode too; any result other than exactly "true"
        // or "false", blank included, gives defaultValue.
        String resultPre = StringCodec.decode(prefs.getString(StringCodec.encode(name), String.valueOf(defaultValue)));
        if (StringUtil.isBlank(resultPre)) {
            result = defaultValue;
        } else if ("true".equals(resultPre)) {
            result = true;
        } else if ("false".equals(resultPre)) {
            result = false;
        } else {
            result = defaultValue;
        }
        return result;
    }

    public static String getString(String name, String defaultValue) {
        String result = StringCodec.decode(prefs.getString(StringCodec.encode(name), defaultValue));
        // A null from decode also yields defaultValue.
        return result != null ? result : defaultValue;
    }

    /**
     * 清除所有属性.
     */
    public static void clearAll() {
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 初始化属性设置对象.
     *
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        // Later init calls keep the first SharedPreferences and ignore their context.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * 移除属性.
     *
     * @param key 属性名
     */
    public static void remove(String key) {
        editor = prefs.edit();
        editor.remove(StringCodec.encode(key));
        editor.commit();
    }

    /**
     * 以整型方式设置属性值.
     *
     * @param name  属性名
     * @param value 属性值
     */
    public static void putInt(String name, int value) {
        editor = prefs.edit();
        String forSave = String.valueOf(value);
        // The int is saved as encoded decimal text, which getInt decodes and parses back.
        editor.putString(StringCodec.encode(name), StringCodec.encode(forSave));
        editor.commit();
    }

    /**
     * 以字串方式设置属性值.
     *
     * @param name  属性名
     * @param value 属性值
     */
    public static void putString(String name, String value) {
        editor = prefs.edit();
        editor.putString(StringCodec.encode(name), StringCodec.encode(value));
        editor.commit();
    }

    public static void putBoolean(String name, boolean value) {
        String result = "";
        if (value) {
            result = "true";
        } else if (!value) {
            result = "false";
        }
        editor = prefs.edit();
        editor.putString(StringCodec.encode(name), StringCodec.encode(result));
        editor.commit();
    }

    /**
     * 是否存在某属性值.
     *
     * @param key 属性名
     * @return 是否存在属性值，True：存在；False：不存在
     */
    public static boolean contains(String key) {
        return prefs.contains(StringCodec.encode(key));
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getKeysContaining(String keyPart) {
        ArrayList<String> result = new ArrayList<String>();
        Map map = prefs.getAll();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            // Stored keys are decoded before the substring test, so keyPart is matched against
            // plain names and the plain names are returned.
            String key = StringCodec.decode((String) entry.getKey());
            if (key.contains(keyPart)) {
                result.add(key);
            }
        }

        return result;
    }
}
