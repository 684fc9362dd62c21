package com.calvomex.gps.util;

/**
 * 退出程序：closes every open screen.
 */
public class AppExit {

    public static void close() {
        ActivityManager.getScreenManager().popAllActivity();
    }
}
