package com.amap.api.maps.model;

/** Stand-in for one point of an AMap multi-point layer. */
public class MultiPointItem {

    private final LatLng latLng;
    private String title;
    private String snippet;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
