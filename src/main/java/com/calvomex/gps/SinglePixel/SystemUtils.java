package com.calvomex.gps.SinglePixel;

import android.app.Activity;
import android.content.Context;

import com.calvomex.gps.util.ActivityManager;

/**
 * 前后台判断, from the program's own screen bookkeeping (started screens and the current one).
 */
public class SystemUtils {

    /** whether a screen of this app is started (the app is in front) */
    public static boolean isAPPForeground(Context context) {
        return ActivityManager.getScreenManager().startedCount > 0;
    }

    /** whether the app is in front with the screen of this simple class name on top */
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || !isAPPForeground(context)) {
            return false;
        }
        Activity current = ActivityManager.getScreenManager().currentActivity();
        return current != null && className.equals(current.getClass().getSimpleName());
    }
}
