/*
 * Keeps an ongoing payment countdown notification for one bill. start() packs the bill number,
 * title and remaining milliseconds into an intent and starts the service, as a foreground service
 * from API 26. onStartCommand cancels any earlier countdown, builds a non-clearable custom
 * notification and drives a PayCountDown whose ticks repost it, refreshing the minutes text on
 * whole-minute boundaries. On finish it resets AppConfig2's status to 0, broadcasts a refresh
 * action and stops itself. With no time left it stops at once. onDestroy cancels the timer and
 * removes notification 8888.
 */
package com.beldalin.gps.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.jpush.PayCountDown;
import com.beldalin.gps.jpush.PayCountDownListener;
import com.beldalin.gps.person.pay.CurrentBillActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.calvomex.gps.R;

public class CurrentPayBillService extends Service {

    private static UserSession appState;
    private PayCountDown countDown;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;
    private String billNo;
    private String title;
    private int leftMillis;

    public static void start(Context context,String billNo,String title,int leftMillis){
        appState = new UserSession(context);
        Intent intent = new Intent(context, CurrentPayBillService.class);
        intent.putExtra("billNo",billNo);
        intent.putExtra("title",title);
        intent.putExtra("leftMS",leftMillis);
        // From API 26 a service started this way must call startForeground soon after; it does so
        // in the tick listener or just before stopping.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service (the default return
        // below is sticky); without extras there is nothing to count down.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        billNo = intent.getStringExtra("billNo");
        title = intent.getStringExtra("title");
        // The -1 default sends a missing extra into the immediate-stop branch.
        leftMillis = intent.getIntExtra("leftMS",-1);
        // A new start for another bill replaces the running countdown, so only one timer feeds the
        // shared notification.
        if (countDown != null){
            countDown.cancel();
        }
        if(leftMillis > 0) {
            long when = System.currentTimeMillis();
            notification = new Notification(R.mipmap.icon_hdc, "支付倒计时", when);
            final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_bill_pay_notification);
            remoteViews.setImageViewResource(R.id.iv_image, R.mipmap.icon_hdc);
            remoteViews.setTextViewText(R.id.tv_title, title);
            remoteViews.setTextViewText(R.id.tv_button, "支付");
            // Minutes are rounded up by adding one to the truncated value: 125000 ms gives 125 /
            // 60 = 2, shown as 3.
            remoteViews.setTextViewText(R.id.tv_content, "剩余" + AppInfoUtil.formatNumber(leftMillis / 1000 / 60 + 1) + "分钟");
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_NO_CLEAR;

            countDown = new PayCountDown(leftMillis, 1000);
            countDown.setListener(new PayCountDownListener() {
                @Override
                public void onTick(int millisUntilFinished) {
                    Intent notifyIntent = new Intent();
                    if (ActivityStack.getInstance().currentActivity() != null) {
                        notifyIntent.setClass(context, CurrentBillActivity.class);
                        notifyIntent.putExtra("billNo",billNo);
                    } else {
                        notifyIntent.setClass(context, StartActivity.class);
                    }
                    // The tick's millisUntilFinished serves as the request code. The target is the
                    // bill page while some activity is on the stack, else the start screen.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            context, millisUntilFinished, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                    int second = millisUntilFinished / 1000;
                    // The text changes only at exact minute marks: 120000 ms is 120 s and shows 2
                    // minutes, and the earlier text stays between marks.
                    if (second % 60 == 0) {
                        remoteViews.setTextViewText(R.id.tv_content, "剩余" + AppInfoUtil.formatNumber(second / 60) + "分钟");
                    }
                    // Reposting under the same id 8888 replaces the previous notification instead
                    // of adding another.
                    if (Build.VERSION.SDK_INT >= 26) {
                        CurrentPayBillService.this.startForeground(8888, notification);
                    } else {
                        notificationManager.notify(8888, notification);
                    }
                }

                @Override
                public void onFinish() {
                    AppConfig2.getInstance().setStatus(0);
                    sendBroadcast(new Intent("com.beldalin.gps.refreshJiehuoStatus"));
                    stopSelf();
                }
            });
            countDown.start();
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                // Meets the startForeground requirement of startForegroundService before stopping.
                startForeground(8888, new Notification(R.mipmap.icon_hdc, "支付倒计时", System.currentTimeMillis()));
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown != null){
            countDown.cancel();
        }
        stopForeground(true);
        // Matches the id used in every post, so the countdown notification disappears with the
        // service.
        notificationManager.cancel(8888);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
