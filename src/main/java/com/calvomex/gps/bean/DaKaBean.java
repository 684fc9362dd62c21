/*
 * Holds a status, a message and a list of control definitions. Each Da entry describes one control
 * by title, control type, photo settings, sort value, picture count and required flag, with the
 * codes given in the field comments.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class DaKaBean implements Serializable {


    private String s;

    private String m;
    /**
     * Null until set, so callers that walk it need a null check.
     */
    private List<Da> da;


    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }




    public List<Da> getDa() {
        return da;
    }

    public void setDa(List<Da> da) {
        this.da = da;
    }

    /**
     * No toString override, so printing an entry shows only the class name and hash, unlike the
     * other beans here.
     */
    public static class Da implements Serializable {

        private String TitleName;
        private String Explain;   //备注
        private String Remark;  //备注
        private String CameraType;   //拍照唤起方式
        /**
         * Sort value only; nothing in this class sorts, so any ordering is up to the caller.
         */
        private int Sort;
        /**
         * Defaults to 0, which the code table beside it maps to the input box, so an entry with no
         * control type reads as that code.
         */
        private int ControlType;//控件类型：0输入框 1数字选择框 2地址选择框 3多个图片   4大头贴    5 横向照片类型
        private int PicType;//拍照唤起方式：1调用系统相机  2调用插件
        /**
         * Also defaults to 0, which the code table marks as required, so an unset flag reads as
         * required.
         */
        private int IsMust;  //是否必填： 0必填 1选填
        /**
         * Picture count, 0 until set.
         */
        private int PicNum;

        public int getControlType() {
            return ControlType;
        }

        public void setControlType(int controlType) {
            this.ControlType = controlType;
        }

        public int getPicType() {
            return PicType;
        }

        public void setPicType(int picType) {
            this.PicType = picType;
        }

        public String getCameraType() {
            return CameraType;
        }

        public void setCameraType(String cameraType) {
            this.CameraType = cameraType;
        }

        public String getTitleName() {
            return TitleName;
        }

        public void setTitleName(String titleName) {
            this.TitleName = titleName;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int picNum) {
            this.PicNum = picNum;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            this.Sort = sort;
        }

        public int getIsMust() {
            return IsMust;
        }

        public void setIsMust(int isMust) {
            this.IsMust = isMust;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            this.Explain = explain;
        }


    }







}
