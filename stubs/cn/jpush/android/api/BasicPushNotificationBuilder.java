package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush notification style: the icon, flags and defaults the app sets. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
