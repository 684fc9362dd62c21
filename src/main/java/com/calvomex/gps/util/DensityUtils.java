package com.calvomex.gps.util;

import android.content.Context;

/**
 * Screen sizes in pixels and dp conversion.
 */
public class DensityUtils {

    public static int deviceWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeightPX(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return deviceWidthPX(context);
    }

    public static int getDisplayHeight(Context context) {
        return deviceHeightPX(context);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
