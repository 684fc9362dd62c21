package com.calvomex.gps.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录：the external cache folder when there is one, else the internal one.
 */
public class SDCardCache {

    public static String getCachePath(Context context) {
        return getCacheDir(context);
    }

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
