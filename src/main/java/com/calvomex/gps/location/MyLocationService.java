package com.calvomex.gps.location;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.util.HdcUtil;

/**
 * 后台定位：locates every three minutes while running and uploads each fix (source 2) through
 * UploadLocationUtils, which also sends the positions cached after failed uploads.
 */
public class MyLocationService extends Service {

    private static final long INTERVAL = 3 * 60 * 1000;
    private final Handler handler = new Handler();
    private BDLocByOneService2 location;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            location.start();
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, MyLocationService.class));
    }

    /** starts the service (restart: stops it first); a failure is sent to the log server */
    public static void startLocationServiceWithErrReport(Activity activity, boolean restart) {
        try {
            if (restart) {
                activity.stopService(new Intent(activity, MyLocationService.class));
            }
            start(activity);
        } catch (Exception e) {
            LogInfor.upload(activity, 0, "location service start fail ||| " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        location = new BDLocByOneService2(getApplicationContext());
        location.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location.stop();
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    UploadLocationUtils.getInstance().uploadPosition(aMapLocation, 2);
                } else {
                    LogInfor.upload(getApplicationContext(), 1, "location fail ||| " + HdcUtil.getLocErrorMsg(
                            getApplicationContext(), aMapLocation == null ? -1 : aMapLocation.getErrorCode()));
                }
                handler.postDelayed(locate, INTERVAL);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(locate);
        handler.post(locate);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(locate);
        location.stop();
        super.onDestroy();
    }
}
