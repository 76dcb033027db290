/*
 * Static helpers that turn JSON text into typed lists or objects with fastjson, and a string map
 * back into JSON. Parse errors are logged instead of thrown.
 */
package com.privivo.ttcd_android.utils;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析(fastjson)
 */
public class ParseUtils {

    /**解析json数组，空或错误时返回空列表*/
    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            if (list != null) {
                // Copied into a fresh ArrayList so callers get a mutable list they can add to.
                return new ArrayList<T>(list);
            }
        } catch (Exception e) {
            Log.e("ParseUtils", e.toString());
        }
        return new ArrayList<T>();
    }

    /**解析json对象，空或错误时返回null*/
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            // Errors are logged and swallowed, so a null result covers both bad input and no data.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e("ParseUtils", e.toString());
            return null;
        }
    }

    public static String toJSONString(ArrayMap<String, String> map) {
        return JSON.toJSONString(map);
    }
}
