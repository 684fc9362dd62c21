/*
 * Holds eleven String values in private fields with plain getters and setters. Every field starts
 * as the empty string rather than null, so a freshly built instance returns "" from each getter
 * until a setter stores something else. Passing null to a setter does make the matching getter
 * return null from then on.
 */
package com.calvomex.gps.bean;

/**
 * This class does not implement Serializable, unlike the other beans in this package. Passing an
 * instance to Java object serialization, directly or inside a serialized object, throws
 * NotSerializableException.
 */
public class PhotoBean {
    /**
     * The empty-string default lets callers test with isEmpty() without a null check, as long as
     * no setter has been given null.
     */
    private String divePhoto = "";
    private String lprePhoto = "";
    private String lbehPhoto = "";
    private String vprePhoto = "";
    private String vbehPhoto = "";
    private String yingyezhizhaoPhoto ="";
    private String shenfenzhengPhoto ="";
    private String shenfenzhengCheduiPhoto = "";
    private String zigezhengPhoto = "";
    private String xukezhengPhoto = "";
    private String xukezhengCheduiPhoto ="";

    public String getShenfenzhengPhoto() {
        return shenfenzhengPhoto;
    }

    public void setShenfenzhengPhoto(String shenfenzhengPhoto) {
        this.shenfenzhengPhoto = shenfenzhengPhoto;
    }

    public String getYingyezhizhaoPhoto() {
        return yingyezhizhaoPhoto;
    }

    public void setYingyezhizhaoPhoto(String yingyezhizhaoPhoto) {
        this.yingyezhizhaoPhoto = yingyezhizhaoPhoto;
    }

    public String getShenfenzhengCheduiPhoto() {
        return shenfenzhengCheduiPhoto;
    }

    public void setShenfenzhengCheduiPhoto(String shenfenzhengCheduiPhoto) {
        this.shenfenzhengCheduiPhoto = shenfenzhengCheduiPhoto;
    }

    public String getZigezhengPhoto() {
        return zigezhengPhoto;
    }

    public void setZigezhengPhoto(String zigezhengPhoto) {
        this.zigezhengPhoto = zigezhengPhoto;
    }

    public String getXukezhengPhoto() {
        return xukezhengPhoto;
    }

    public void setXukezhengPhoto(String xukezhengPhoto) {
        this.xukezhengPhoto = xukezhengPhoto;
    }

    public String getXukezhengCheduiPhoto() {
        return xukezhengCheduiPhoto;
    }

    public void setXukezhengCheduiPhoto(String xukezhengCheduiPhoto) {
        this.xukezhengCheduiPhoto = xukezhengCheduiPhoto;
    }

    public String getDivePhoto() {
        return divePhoto;
    }

    /**
     * Stores the argument as given, with no trimming or null check, replacing the empty default.
     */
    public void setDivePhoto(String divePhoto) {
        this.divePhoto = divePhoto;
    }

    public String getLprePhoto() {
        return lprePhoto;
    }

    public void setLprePhoto(String lprePhoto) {
        this.lprePhoto = lprePhoto;
    }

    public String getLbehPhoto() {
        return lbehPhoto;
    }

    public void setLbehPhoto(String lbehPhoto) {
        this.lbehPhoto = lbehPhoto;
    }

    public String getVprePhoto() {
        return vprePhoto;
    }

    public void setVprePhoto(String vprePhoto) {
        this.vprePhoto = vprePhoto;
    }

    public String getVbehPhoto() {
        return vbehPhoto;
    }

    public void setVbehPhoto(String vbehPhoto) {
        this.vbehPhoto = vbehPhoto;
    }
}
