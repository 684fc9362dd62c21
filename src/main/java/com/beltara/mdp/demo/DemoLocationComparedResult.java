/*
 * Serializable data holder for one location comparison result, with plain getters and setters and
 * no validation or derived values.
 */
package com.beltara.mdp.demo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and it changes when
 * fields are added, removed or renamed.
 */
public class DemoLocationComparedResult implements Serializable {

    /**
     * Kept as text, so this class does no date parsing or formatting.
     */
    private String time;
    private String OBDId;
    private String phoneId;
    /**
     * Every numeric field stays 0.0 until set, so an unset value looks the same as a real zero.
     */
    private double density;
    private double distance;
    /**
     * The average and variance pairs are stored as given, and nothing here computes them from raw
     * latitudes or longitudes.
     */
    private double aveOfLatitudes;
    private double aveOfLongitudes;
    private double varianceOfLatitudes;
    private double varianceOfLongitudes;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOBDId() {
        return OBDId;
    }

    public void setOBDId(String OBDId) {
        this.OBDId = OBDId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAveOfLatitudes() {
        return aveOfLatitudes;
    }

    public void setAveOfLatitudes(double aveOfLatitudes) {
        this.aveOfLatitudes = aveOfLatitudes;
    }

    public double getAveOfLongitudes() {
        return aveOfLongitudes;
    }

    public void setAveOfLongitudes(double aveOfLongitudes) {
        this.aveOfLongitudes = aveOfLongitudes;
    }

    public double getVarianceOfLatitudes() {
        return varianceOfLatitudes;
    }

    public void setVarianceOfLatitudes(double varianceOfLatitudes) {
        this.varianceOfLatitudes = varianceOfLatitudes;
    }

    public double getVarianceOfLongitudes() {
        return varianceOfLongitudes;
    }

    public void setVarianceOfLongitudes(double varianceOfLongitudes) {
        this.varianceOfLongitudes = varianceOfLongitudes;
    }
}
