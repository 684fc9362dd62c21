package com.calvomex.gps.bean;
/**
 * The last location: longitude, latitude and address.
 */
public class LocBean {
    private String lon;
    private String lat;
    private String adress;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}
