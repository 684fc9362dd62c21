package com.lidroid.xutils.util;

import android.util.Log;

/** Replacement for xutils' LogUtils: writes to the Android log. */
public class LogUtils {

    public static void i(String content) {
        Log.i("xutils", content);
    }
}
