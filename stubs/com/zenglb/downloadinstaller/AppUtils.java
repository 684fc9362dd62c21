package com.zenglb.downloadinstaller;

import android.content.Context;

/** Replacement for DownloadInstaller's AppUtils: facts about this app. */
public class AppUtils {

    /** The app's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
