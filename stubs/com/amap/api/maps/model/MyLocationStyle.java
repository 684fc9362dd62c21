package com.amap.api.maps.model;

/** Stand-in for the AMap "my location" style: the update interval the app asks for. */
public class MyLocationStyle {

    private long interval = 1000;

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
