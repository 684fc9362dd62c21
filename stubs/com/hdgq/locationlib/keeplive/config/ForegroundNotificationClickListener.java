package com.hdgq.locationlib.keeplive.config;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the keep-alive library's notification tap listener. */
public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
