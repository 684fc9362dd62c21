/*
 * Serializable driver profile holding login and verification fields, identity card data, contact
 * and personal details, a list of Image records and a numeric id, each with a plain getter and
 * setter. toString is the only method with logic. It masks the password and leaves out Token,
 * VerifyCode, pkname and IdCardETime, so log output does not show those values.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class Driver implements Serializable {

    private String DriverName;
    private String pkname;
    private String Token;
    private String PassWord;
    private String VerifyCode;
    private String IdCard;
    private String IdCardETime;
    private String Phone;
    private String Birthday;
    private String Gender;
    private String Address;
    /**
     * Holds the same Image type that the face flow builds. It stays null until setImage is called,
     * and toString prints it through the list's own toString.
     */
    private java.util.List<Image> Image;
    private String Nation;
    /**
     * A plain int, so an unset driver has id 0 rather than null.
     */
    private int DriverId;

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    /**
     * IdCardETime has only this setter in the class, with no getter, and toString leaves it out.
     */
    public void setIdCardETime(String idCardETime) {
        IdCardETime = idCardETime;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public java.util.List<com.calvomex.gps.bean.Image> getImage() {
        return Image;
    }

    public void setImage(java.util.List<com.calvomex.gps.bean.Image> image) {
        Image = image;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public int getDriverId() {
        return DriverId;
    }

    public void setDriverId(int driverId) {
        DriverId = driverId;
    }

    @Override
    public String toString() {
        // Prints '***' whatever PassWord holds, even null, so logs never show whether a password
        // was set.
        return "Driver{" +
                "DriverName='" + DriverName + '\'' +
                ", PassWord='***'" +
                ", IdCard='" + IdCard + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Address='" + Address + '\'' +
                ", Image=" + Image +
                ", Nation='" + Nation + '\'' +
                ", DriverId=" + DriverId +
                '}';
    }
}
