package com.amap.api.fence;

import com.amap.api.location.DPoint;

/** Stand-in for the AMap geofence: a circle around a centre, with the app's custom id. */
public class GeoFence {

    private final DPoint center;
    private final float radius;
    private final String customId;

    GeoFence(DPoint center, float radius, String customId) {
        this.center = center;
        this.radius = radius;
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public String getCustomId() {
        return customId;
    }
}
