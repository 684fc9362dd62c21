package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the AMap navigation engine (no routing data or voice here). Route calculation plans the
 * straight line from the first start to the first end and reports it to the listeners on the main looper
 * (error code 2 when a start or end is missing); spoken text goes to the log.
 */
public class AMapNavi {

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int nextRouteId = 12;
    private boolean useInnerVoice;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void startSpeak() {
    }

    public void playTTS(String text, boolean forcePlay) {
        Log.i("AMapNavi", "speak: " + text);
    }

    public void stopNavi() {
    }

    /** Flags folded into one strategy number: bit 0 congestion, 1 no highway, 2 no tolls, 3 highway first, 4 several routes. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final NaviLatLng start = from == null || from.isEmpty() ? null : from.get(0);
        final NaviLatLng end = to == null || to.isEmpty() ? null : to.get(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<AMapNaviListener> current = new ArrayList<>(listeners);
                if (start == null || end == null) {
                    for (AMapNaviListener listener : current) {
                        listener.onCalculateRouteFailure(2);
                        listener.onCalculateRouteFailure(new AMapCalcRouteResult(2, new int[0]));
                    }
                    return;
                }
                int[] ids = {nextRouteId++};
                paths.clear();
                paths.put(ids[0], new AMapNaviPath(start, end));
                for (AMapNaviListener listener : current) {
                    listener.onCalculateRouteSuccess(ids);
                    listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ids));
                }
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }
}
