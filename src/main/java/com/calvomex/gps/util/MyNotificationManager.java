/*
 * Posts notifications whose sound and vibration follow user preferences and the phone's ringer
 * state, and checks or opens the app's notification settings. showNotice reads and advances two
 * counters kept in UserSharedPreferences, a PendingIntent request code and a notification id. It
 * also stores its NotificationManager in a static field that removeNotification depends on.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;

public class MyNotificationManager {
    private static String HDC_CHANNEL_ID = "PUSH_SOURCE";
    private static int HDC_NOTIFICATION_ID = 1010;
    /**
     * 创建通知栏管理工具
     */
    private static NotificationManager mNotificationManager;

    /**
     * 作用:显示通知
     * 传参:
     * icon  图标
     * title 标题
     * content 内容
     * intent
     */

    public static void showNotice(Context context,
                                  String titile, String content, int icon, Intent intent, final int userSound) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and above the fixed PUSH_SOURCE channel is created on every call with high
        // importance; creating a channel with an existing id adds no second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = "货源消息";
            NotificationChannel channel = new NotificationChannel(HDC_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        Notification.Builder notification = new Notification.Builder(context);
        UserSharedPreferences uspf = new UserSharedPreferences(context);

        // A stored value of "1" enables sound or vibration; any other value, including the "0"
        // forced below, leaves it off.
        String hasSound = uspf.getHasSound();
        String hasVibrate = uspf.getHasVibrate();

        AudioManager audioManager = (AudioManager) context.getSystemService(Activity.AUDIO_SERVICE);
        // Silent ringer mode turns off both sound and vibration, while an audio mode of
        // MODE_RINGTONE turns off only sound.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            hasSound = "0";
            hasVibrate = "0";
        } else {
            int m = audioManager.getMode();
            if (m == AudioManager.MODE_RINGTONE) {//正在响铃
                hasSound = "0";
            }

        }
        if ("1".equals(hasSound)) {
            // userSound 1 selects the system default sound; any other value is used as a resource
            // id inside an android.resource URI.
            if (userSound == 1) {
                notification.setDefaults(Notification.DEFAULT_SOUND);
            } else {//音频资源ID 自定义铃声，自己添加MP3
                notification.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + userSound));
            }
        }

        if ("1".equals(hasVibrate)) {
            // setDefaults replaces earlier defaults, so DEFAULT_SOUND is ORed in again here;
            // without it the default sound chosen above would be lost.
            notification.setDefaults("1".equals(hasSound) && userSound == 1
                    ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                    : Notification.DEFAULT_VIBRATE);
        }
        notification.setContentTitle(titile);//    设置标题
        notification.setContentText(content);//    设置显示内容
        notification.setAutoCancel(true);//点击通知后自动消除
        notification.setSmallIcon(icon);//    设置通知图标
        notification.setWhen(System.currentTimeMillis());
        notification.setTicker("收到一条消息");
        int requestId = uspf.getRequestId();
        // The request code comes from preferences and is incremented afterwards, so each
        // PendingIntent is distinct and FLAG_UPDATE_CURRENT does not overwrite the intent of
        // earlier notifications.
        PendingIntent contentItent = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(contentItent);
        uspf.setRequestId(++requestId);
        // 发布通知显示
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = uspf.getNotifyId();
        // On Android 8 and above every notification uses id 1010, so a new one replaces the one
        // shown. Below that, the stored id grows per call and notifications accumulate. The stored
        // id advances on both paths.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification.setChannelId(HDC_CHANNEL_ID);
            mNotificationManager.notify(HDC_NOTIFICATION_ID, notification.build());
        } else {
            mNotificationManager.notify(notifyId, notification.build());
        }
        uspf.setNotifyId(++notifyId);

    }


    /**
     * 删除指定ID的通知
     */
    public static void removeNotification(int notice) {
        // mNotificationManager is set only by showNotice, so before the first notification this
        // method does nothing.
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.cancel(notice);
    }

    // 校验通知栏权限
    public static boolean checkNotifySetting() {
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(PubParamsApplication.getContext());
            boolean isOpened = notification.areNotificationsEnabled();
            return isOpened;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the enabled-state check throws, notifications are reported as enabled.
        return true;
    }

    // 打开通知栏权限
    public static void setNotificationSwitch(Activity mActivity) {
        try {
            // Opens the per-app notification settings screen. The package goes in
            // EXTRA_APP_PACKAGE on Android 8 and above, and in app_package and app_uid extras
            // below that.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, PubParamsApplication.getContext().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, PubParamsApplication.getContext().getApplicationInfo().uid);
            }
            //这种方案适用于 API 26 以下的版本
            else {
                intent.putExtra("app_package", PubParamsApplication.getContext().getPackageName());
                intent.putExtra("app_uid", PubParamsApplication.getContext().getApplicationInfo().uid);
            }
            mActivity.startActivity(intent);
        } catch (Exception e1) {
            // Any exception while building or starting that intent falls back to the app's details
            // page in system settings.
            e1.printStackTrace();
            // 失败时跳转到应用详情页
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", PubParamsApplication.getContext().getPackageName(), null);
            intent.setData(uri);
            mActivity.startActivity(intent);
        }
    }

}
