package com.tencent.smtt.utils;

import android.util.Log;

/** Replacement for X5's TbsLog: writes to the Android log. */
public class TbsLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
