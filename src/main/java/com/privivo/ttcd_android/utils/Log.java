/*
 * Thin wrapper over android.util.Log that passes a null message on as the text "null".
 */
package com.privivo.ttcd_android.utils;

/**
 * 日志，msg可为null
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
