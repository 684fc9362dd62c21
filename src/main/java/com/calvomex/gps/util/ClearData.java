package com.calvomex.gps.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size and clearing it.
 */
public class ClearData {
    private final Context context;

    public ClearData(Context context) {
        this.context = context;
    }

    /** the cache folders' size, e.g. "1.50MB" */
    public String getALLCacheSize() {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return formatSize(size);
    }

    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    /** empties the cache folders; true when nothing was left behind */
    public boolean clearPartOfDataOfApplication() {
        HdcUtil.clearCache(context);
        return size(context.getCacheDir()) + size(context.getExternalCacheDir()) == 0;
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                total += size(f);
            }
        }
        return total;
    }
}
