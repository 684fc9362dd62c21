package com.amap.api.maps;

/** Stand-in for the AMap camera-change factory: the changes the app makes. */
public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(null, tilt);
    }
}
