package com.calvomex.gps.SinglePixel;

import android.content.ComponentName;
import android.content.Context;

import com.calvomex.gps.util.ActivityManager;

import java.util.List;

/**
 * 前后台判断: the app is in front while one of its screens is started (the program's own count);
 * a screen is in front when it is the top of the app's task.
 */
public class SystemUtils {

    public static boolean isAPPForeground(Context context) {
        return ActivityManager.getScreenManager().startedCount > 0;
    }

    /** whether the app is in front with the screen of this simple class name on top */
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || !isAPPForeground(context)) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.getClassName().endsWith("." + className);
    }
}
