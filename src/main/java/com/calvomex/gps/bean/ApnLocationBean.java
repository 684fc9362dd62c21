package com.calvomex.gps.bean;
/**
 * A location kept in the local database while it could not be uploaded (one row per time).
 */
public class ApnLocationBean {
    private int id;
    private String time;
    private String lon;
    private String lat;
    private String rads;
    private String addr;
    private String der;
    private String speed;
    private String province;
    private String city;
    private String district;
    private String street;
    private String phoneNum;
    private int cid;
    private int lac;
    private int mcc;
    private int mnc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    public String getRads() {
        return rads;
    }

    public void setRads(String rads) {
        this.rads = rads;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDer() {
        return der;
    }

    public void setDer(String der) {
        this.der = der;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }
}
