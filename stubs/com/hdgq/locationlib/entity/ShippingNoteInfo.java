package com.hdgq.locationlib.entity;

import java.io.Serializable;

/**
 * Stand-in for the freight location-reporting SDK's shipping note: the fields the app reads and sets
 * (the backend sends them under these names). interval is the reporting interval in ms the service
 * answers with on start (0: none given).
 */
public class ShippingNoteInfo implements Serializable {

    private String shippingNoteNumber;
    private String vehicleNumber;
    private String driverName;
    private double startLatitude;
    private double startLongitude;
    private String startLocationText;
    private double endLatitude;
    private double endLongitude;
    private String endLocationText;
    private long interval;

    public String getShippingNoteNumber() {
        return shippingNoteNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartLocationText() {
        return startLocationText;
    }

    public void setStartLocationText(String startLocationText) {
        this.startLocationText = startLocationText;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndLocationText() {
        return endLocationText;
    }

    public void setEndLocationText(String endLocationText) {
        this.endLocationText = endLocationText;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "ShippingNoteInfo{" + shippingNoteNumber + ", start=" + startLatitude + "," + startLongitude
                + ", end=" + endLatitude + "," + endLongitude + ", interval=" + interval + "}";
    }
}
