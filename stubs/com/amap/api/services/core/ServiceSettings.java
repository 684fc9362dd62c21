package com.amap.api.services.core;

import android.content.Context;

/** Stand-in for the AMap SDK's privacy consent calls: the stand-ins send nothing, so consent changes nothing. */
public class ServiceSettings {

    public static void updatePrivacyShow(Context context, boolean contains, boolean shown) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
