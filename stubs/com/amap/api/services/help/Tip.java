package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for one AMap input tip: a named place with its district, address and point. */
public class Tip {

    private final String poiId;
    private final String name;
    private final String district;
    private final String address;
    private final LatLonPoint point;

    public Tip(String poiId, String name, String district, String address, LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.district = district;
        this.address = address;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
