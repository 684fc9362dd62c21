package com.calvomex.gps.util;

import android.app.Activity;

/**
 * Opens the phone maker's auto-start settings for this app.
 */
public class PhoneType {
    private final Activity activity;

    public PhoneType(Activity activity) {
        this.activity = activity;
    }

    public void startSetting() {
        new DeviceUtils(activity).goSetting();
    }
}
