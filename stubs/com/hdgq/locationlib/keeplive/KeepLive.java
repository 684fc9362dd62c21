package com.hdgq.locationlib.keeplive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

/**
 * Stand-in for the keep-alive library (no background guard process here): startWork tells the service
 * callback, on the main looper, that the work is running.
 */
public class KeepLive {

    public enum RunMode { ENERGY }

    public static void startWork(Context context, RunMode runMode, ForegroundNotification notification,
                                 final KeepLiveService service) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onWorking();
            }
        });
    }
}
