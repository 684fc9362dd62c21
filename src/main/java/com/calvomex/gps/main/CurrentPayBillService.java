/*
 * Keeps a notification counting down the time left to pay a bill. startMe puts the bill number,
 * title and remaining milliseconds into an intent and starts the service, as a foreground service
 * on Android O and later. onStartCommand builds a custom RemoteViews notification and a
 * BillTimeCounter that ticks every second. Each tick rebuilds the tap target and reposts
 * notification 8888. The finish callback resets the jiehuo status in ConfigInfoSP, broadcasts a
 * refresh and stops the service. A start without a positive time stops at once, and onDestroy
 * cancels the counter and removes notification 8888.
 */
package com.calvomex.gps.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.jpush.BillTimeCounter;
import com.calvomex.gps.jpush.CountDownIF;
import com.calvomex.gps.person.pay.CurrentBillActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;

public class CurrentPayBillService extends Service {
    private String billNo;
    private String title;
    private int leftMS;
    private BillTimeCounter timeCounter;
    private Notification notification;
    private NotificationManager notificationManager;
    private Context mContext;
    private static UserSharedPreferences uspf;

    /**
     * 启动服务
     */
    public static void startMe(Context context, String billNo, String title, int leftMS) {
        uspf = new UserSharedPreferences(context);
        Intent intent = new Intent(context, CurrentPayBillService.class);
        intent.putExtra("billNo", billNo);
        intent.putExtra("title", title);
        intent.putExtra("leftMS", leftMS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On O and later, the platform expects a service started this way to call
            // startForeground soon after. onStartCommand does this from the tick callback, or
            // directly when no time is left.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, such as on a restart by the system, carries no bill data, so the service
        // just stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        billNo = intent.getStringExtra("billNo");
        title = intent.getStringExtra("title");
        // Defaults to -1 when the extra is missing, which falls into the stop branch below.
        leftMS = intent.getIntExtra("leftMS", -1);
        // A new start replaces any running countdown, so at most one counter runs at a time.
        if (timeCounter != null) {
            timeCounter.cancel();
        }

        if (leftMS > 0) {
            final int icon = R.mipmap.hdc_new_logo_144;//通知图标
            long when = System.currentTimeMillis();
            notification = new Notification(icon, "支付倒计时", when);
            final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_bill_pay_notification);
            contentView.setImageViewResource(R.id.iv_image, icon);
            contentView.setTextViewText(R.id.tv_title, title);
            contentView.setTextViewText(R.id.tv_button, "支付");
            // With 150000 ms left, 150000/1000/60 is 2, plus 1 gives 3. An exact 120000 ms also
            // shows 3.
            contentView.setTextViewText(R.id.tv_content, "剩余" + HdcUtil.formartTen(leftMS / 1000 / 60 + 1) + "分钟");  //不足一分钟按一分钟显示，所以+1

            notification.contentView = contentView;
            notification.flags = Notification.FLAG_NO_CLEAR;//通知栏不消失
            //按剩余时间倒计时，每秒回调一次
            timeCounter = new BillTimeCounter(leftMS, 1000);
            timeCounter.setIF(new CountDownIF() {
                @Override
                public void onTick(int leftTimeInMilliseconds) {
                    Intent notificationIntent = new Intent();
                    // The tap target is chosen on each tick: the bill screen when the app has a
                    // current activity, otherwise the start screen.
                    if (ActivityManager.getScreenManager().currentActivity() != null) {
                        notificationIntent.setClass(mContext, CurrentBillActivity.class);
                        notificationIntent.putExtra("billNo", billNo);
                    } else {
                        notificationIntent.setClass(mContext, StartActivity.class);
                    }
                    // The remaining milliseconds serve as the request code, so the tick value
                    // selects which PendingIntent slot is created or updated.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, leftTimeInMilliseconds, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pendingIntent;
                    // The minute text changes only when the whole seconds are a multiple of 60,
                    // e.g. 120400 ms gives 120 s and shows 2. Other ticks keep the earlier text.
                    if (leftTimeInMilliseconds / 1000 % 60 == 0) {
                        contentView.setTextViewText(R.id.tv_content, "剩余" + HdcUtil.formartTen(leftTimeInMilliseconds / 1000 / 60) + "分钟");
                    }
                    //通过发送ID为8888的通知  展示服务为前台服务
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The notification is reposted on every tick. On O and later this also
                        // keeps the service in the foreground with the updated view.
                        startForeground(8888, notification);
                    } else {
                        notificationManager.notify(8888, notification);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the jiehuo status becomes 0, and receivers of the
                    // refresh broadcast are told before the service stops.
                    ConfigInfoSP.getInstance().setJiehuoStatus(0);
                    sendBroadcast(new Intent("com.calvomex.gps.refreshJiehuoStatus"));
                    stopSelf();
                }
            });
            timeCounter.start();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Still calls startForeground before stopping, because a service started as a
                // foreground service is expected to do so.
                startForeground(8888, new Notification(R.mipmap.hdc_new_logo_144, "支付倒计时", System.currentTimeMillis()));
            }
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service supports only starting, not binding.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCounter != null) {
            timeCounter.cancel();
        }
        // Drops the foreground state and its notification. The cancel also clears notification
        // 8888 when it was posted through notify on older versions.
        stopForeground(true);
        notificationManager.cancel(8888);
    }
}
