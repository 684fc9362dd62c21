package com.beltara.mdp.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MDP";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
