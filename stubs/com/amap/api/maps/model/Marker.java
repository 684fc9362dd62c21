package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for a marker on the (undrawn) AMap map. */
public class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private boolean infoWindowEnable = true;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void remove() {
        owner.remove(this);
    }
}
