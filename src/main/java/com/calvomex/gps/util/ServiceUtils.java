package com.calvomex.gps.util;

import android.content.Context;

import java.util.List;

/**
 * 服务状态
 */
public class ServiceUtils {

    /** whether a service of this app whose class name ends with the given name is running */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if (context == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().endsWith(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
