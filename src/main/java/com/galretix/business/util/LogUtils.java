/*
 * Writes messages with Log.e, under the fixed tag business unless a tag is given; e(msg) and
 * error(msg) behave the same.
 */
package com.galretix.business.util;

import android.util.Log;

/**
 * 摘要：日志输出（error级别）。null消息按"null"输出，因为Log本身遇null会抛异常。
 */
public class LogUtils {

    private static final String TAG = "business";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
