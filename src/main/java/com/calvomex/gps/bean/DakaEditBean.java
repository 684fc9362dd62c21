/*
 * Holds one editable entry of an input list: the title, what the user typed, a remark, a control
 * type and a required flag, plus a photo id and a scanned picture URL. Its title, remark, control
 * type and required flag share names with DaKaBean.Da, so those values map across field for field
 * through the setters.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 *输入框集合Item
 */
public class DakaEditBean implements Serializable {
    private String titleName;
    private String inputStr;
    /**
     * The only field starting in upper case. Its setter assigns without this, which works because
     * the parameter name is lower case and so doesn't hide the field.
     */
    private String Remark;
    private int controlType;
    /**
     * 0 until set, like controlType.
     */
    private int isMust;
    private String photoId;
    private String scanPicUrl;


    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getScanPicUrl() {
        return scanPicUrl;
    }

    public void setScanPicUrl(String scanPicUrl) {
        this.scanPicUrl = scanPicUrl;
    }

    @Override
    public String toString() {
        // A fresh entry prints titleName='null', inputStr='null' and so on, with the two ints as
        // controlType=0, isMust=0.
        return "DakaEditBean{" +
                "titleName='" + titleName + '\'' +
                ", inputStr='" + inputStr + '\'' +
                ", Remark='" + Remark + '\'' +
                ", controlType=" + controlType +
                ", isMust=" + isMust +
                ", photoId='" + photoId + '\'' +
                ", scanPicUrl='" + scanPicUrl + '\'' +
                '}';
    }
}
