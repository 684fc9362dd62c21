/*
 * Starts StartActivity after a boot-completed broadcast, or after a package-added or
 * package-replaced broadcast. It does this only when the start-self setting stored for the current
 * phone number equals 1. That setting is read from a preferences object keyed by the phone number,
 * which in turn comes from the default preferences.
 */
package com.calvomex.gps.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.util.LogUtil;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    private UserSharedPreferences mPreferences = null;
    private UserSharedPreferences uspf_telphone = null;

    private final static String ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        mPreferences = new UserSharedPreferences(context);
        // The second preferences object is scoped by the phone number read from the first, so the
        // start-self flag is stored per account.
        uspf_telphone = new UserSharedPreferences(context, mPreferences.getPhoneNum());

        LogUtil.log("开机自启广播->", "111");
        if (intent.getAction().equals(ACTION)) {
            LogUtil.log("开机自启广播->", "222");
            if (uspf_telphone.getStartSelf() == 1) {
                LogUtil.log("开机自启广播->", "333");
                Intent intentstart = new Intent(context, StartActivity.class);
                // A BroadcastReceiver context is not an Activity, so NEW_TASK is needed to launch
                // an activity from it.
                intentstart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentstart);
            }
        }
        // A separate check, not an else branch, so one broadcast is tested against both
        // conditions.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            LogUtil.log("开机自启广播->", "444");
            if (uspf_telphone.getStartSelf() == 1) {
                LogUtil.log("开机自启广播->", "555");
                Intent intentstart = new Intent(context, StartActivity.class);
                intentstart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentstart);
            }
        }
    }
}
