package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap map helpers: the straight-line distance between two points in metres. */
public class AMapUtils {

    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] meters = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters);
        return meters[0];
    }
}
