package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap geofence client. A fence is created on the main looper; the listener hears of
 * it, and when the device position (AMapLocationClient's setting) is inside the circle and entry is
 * watched (activate action bit 1), the action given to createPendingIntent is broadcast with extra
 * "event" = 1 (entered).
 */
public class GeoFenceClient {

    public static final int GEOFENCE_IN = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String action;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        final GeoFence fence = new GeoFence(center, radius, customId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fences.add(fence);
                List<GeoFence> created = new ArrayList<>();
                created.add(fence);
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(created, 0, customId);
                }
                if ((activateAction & GEOFENCE_IN) != 0 && action != null && isInside(fence)) {
                    Intent intent = new Intent(action);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("event", GEOFENCE_IN);
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    public void removeGeoFence() {
        handler.removeCallbacksAndMessages(null);
        fences.clear();
    }

    private static boolean isInside(GeoFence fence) {
        AMapLocation here = AMapLocationClient.getDeviceLocation();
        if (here == null) {
            return false;
        }
        float[] meters = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                fence.getCenter().getLatitude(), fence.getCenter().getLongitude(), meters);
        return meters[0] <= fence.getRadius();
    }
}
