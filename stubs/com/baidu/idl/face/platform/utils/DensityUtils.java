package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the Baidu face SDK's screen helpers: display size in pixels and dp to pixels. */
public class DensityUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }
}
