package com.amap.api.fence;

import java.util.List;

/** Stand-in for the AMap geofence listener: told when fences are created (error code 0: created). */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
