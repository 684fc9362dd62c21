/*
 * Stores and reads an int under the system settings key "hdclocationservice"; a read returns 1
 * when the key has never been set.
 */
package com.calvomex.gps.util;

import android.content.Context;
import android.provider.Settings;

public class SettingUtil {
    public static void setLocationservice(Context context, int state) {
        Settings.System.putInt(context.getContentResolver(), "hdclocationservice",
                state);
    }

    public static int getLocationservice(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                "hdclocationservice", 1);
    }

}
