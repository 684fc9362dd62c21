package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

/** Stand-in for the AMap route overlay (no renderer here): keeps the route; drawing calls change nothing on screen. */
public class RouteOverLay {

    private final AMap map;
    private final AMapNaviPath path;
    private boolean trafficLine = true;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }
}
