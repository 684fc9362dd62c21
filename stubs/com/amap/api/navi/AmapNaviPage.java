package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AMap navigation page (no navigation screen here): showRouteActivity keeps the request
 * (getParams) and its callback and shows nothing; exit and destroy forget them.
 */
public class AmapNaviPage {

    private static AmapNaviPage instance;

    private AmapNaviParams params;
    private INaviInfoCallback callback;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) {
            instance = new AmapNaviPage();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
        Log.d("AmapNaviPage", "route page requested (stand-in shows none)");
    }

    /** The request of the route page shown, or null. */
    public AmapNaviParams getParams() {
        return params;
    }

    public void exitRouteActivity() {
        params = null;
        callback = null;
    }

    public void onRouteActivityDestroyed() {
        exitRouteActivity();
    }
}
