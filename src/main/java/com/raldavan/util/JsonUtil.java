/*
 * Turns any object into an org.json JSONObject by serializing it with Gson and parsing that text
 * back, or into the string form of that object.
 */
package com.raldavan.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与Josn数据相关的公用操作助手类.
 */
public class JsonUtil {

    /**
     * 将对象经Gson序列化后转换为JSONObject,对象为NULL或转换失败则返回NULL.
     */
    public static JSONObject toJsonObject(Object obj) {
        if (obj == null)
            return null;

        Gson gson = new GsonBuilder().create();
        String jsonstr = gson.toJson(obj);
        JSONObject jobj = null;
        try {
            // Parsing fails when Gson's output is not a JSON object, such as for a list or a
            // String; jobj then stays null, so toJsonString returns "".
            jobj = new JSONObject(jsonstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * 获取对象的Json数据字符串表示
     *
     * @param obj
     * @return
     */
    public static String toJsonString(Object obj) {
        JSONObject jobj = toJsonObject(obj);
        return jobj == null ? "" : jobj.toString();
    }

}
