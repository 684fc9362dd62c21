package com.amap.api.navi.model;

import android.location.Location;

/** Stand-in for a planned AMap route: the stand-in engine plans the straight line from start to end. */
public class AMapNaviPath {

    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public NaviLatLng getCenterForPath() {
        return new NaviLatLng((startPoint.getLatitude() + endPoint.getLatitude()) / 2,
                (startPoint.getLongitude() + endPoint.getLongitude()) / 2);
    }

    public int getAllLength() {
        float[] meters = new float[1];
        Location.distanceBetween(startPoint.getLatitude(), startPoint.getLongitude(),
                endPoint.getLatitude(), endPoint.getLongitude(), meters);
        return Math.round(meters[0]);
    }

    @Override
    public String toString() {
        return "AMapNaviPath{start=" + startPoint.getLatitude() + "," + startPoint.getLongitude()
                + " end=" + endPoint.getLatitude() + "," + endPoint.getLongitude() + " length=" + getAllLength() + "m}";
    }
}
