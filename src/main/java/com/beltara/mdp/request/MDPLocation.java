package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * One location as the upload request sends it.
 */
public class MDPLocation {

    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("altitude")
    private double altitude;
    @SerializedName("speed")
    private float speed;
    @SerializedName("direction")
    private float direction;
    @SerializedName("time")
    private String time;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
