package com.calvomex.gps.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志：tag and message to logcat.
 */
public class LogUtil {
    private static final String TAG = "hdc";

    public static void printd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** tagged with the calling screen's class name */
    public static void log(Context context, String msg) {
        Log.i(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void printI(Context context, String msg) {
        log(context, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
