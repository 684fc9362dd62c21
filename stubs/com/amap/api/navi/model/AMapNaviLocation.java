package com.amap.api.navi.model;

/** Stand-in for a position reported during AMap navigation. */
public class AMapNaviLocation {

    private final NaviLatLng coord;
    private final float accuracy;
    private final float bearing;
    private final int locationType;

    public AMapNaviLocation(NaviLatLng coord, float accuracy, float bearing, int locationType) {
        this.coord = coord;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.locationType = locationType;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public int getLocationType() {
        return locationType;
    }
}
