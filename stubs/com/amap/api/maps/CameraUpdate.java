package com.amap.api.maps;

/** Stand-in for an AMap camera change: a zoom level or a tilt (null: unchanged). */
public class CameraUpdate {

    final Float zoom;
    final Float tilt;

    CameraUpdate(Float zoom, Float tilt) {
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
