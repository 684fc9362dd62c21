/*
 * Holds a paged collection record: a few scalar fields plus a list of MyBillBean items, each a set
 * of string fields, all reached only through plain getters and setters with no checks or
 * conversion. Because MyBillBean is an inner class, each item must be built from an existing
 * MyBillsBean before it can be added to the list. The list itself is stored and returned by
 * reference.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class MyBillsBean implements Serializable{

    /**
     * Unset int fields such as tPg and s read as 0, and unset String fields read as null; nothing
     * here sets defaults.
     */
    private int tPg;
    private String tCt;
    private String fCt;
    private String icm;
    private int s;
    private String m;
    private String auth;
    /**
     * Stays null until setDaBeans is called, so callers that iterate it must handle that case.
     */
    private List<MyBillBean> daBeans;

    public int gettPg() {
        return tPg;
    }

    public void settPg(int tPg) {
        this.tPg = tPg;
    }

    public String gettCt() {
        return tCt;
    }

    public void settCt(String tCt) {
        this.tCt = tCt;
    }

    public String getfCt() {
        return fCt;
    }

    public void setfCt(String fCt) {
        this.fCt = fCt;
    }

    public String getIcm() {
        return icm;
    }

    public void setIcm(String icm) {
        this.icm = icm;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * bean's contents.
     */
    public List<MyBillBean> getDaBeans() {
        return daBeans;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setDaBeans(List<MyBillBean> daBeans) {
        this.daBeans = daBeans;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing MyBillsBean and cannot
     * be created without one. It implements Serializable, so a MyBillsBean whose list holds these
     * items can be serialized along with them.
     */
    public class MyBillBean implements Serializable{

        /**
         * Each item also carries a hidden reference to its enclosing MyBillsBean, so serializing
         * an item writes that enclosing bean too.
         */
        private String eTm;
        private String tC;
        private String fC;
        private String sTm;
        /**
         * Capitalised unlike the other fields; setSta can assign it without this because its
         * parameter name differs in case.
         */
        private String Sta;
        private String mSta;
        private String prcv4;
        private String gNa;
        private String isNR;
        private String oId;
        private String isgt;

        public String getsTm() {
            return sTm;
        }

        public void setsTm(String sTm) {
            this.sTm = sTm;
        }

        public String getIsgt() {
            return isgt;
        }

        public void setIsgt(String isgt) {
            this.isgt = isgt;
        }

        public String geteTm() {
            return eTm;
        }

        public void seteTm(String eTm) {
            this.eTm = eTm;
        }

        public String getfC() {
            return fC;
        }

        public void setfC(String fC) {
            this.fC = fC;
        }

        public String gettC() {
            return tC;
        }

        public void settC(String tC) {
            this.tC = tC;
        }

        public String getoId() {
            return oId;
        }

        public void setoId(String oId) {
            this.oId = oId;
        }

        public String getPrcv4() {
            return prcv4;
        }

        public void setPrcv4(String prcv4) {
            this.prcv4 = prcv4;
        }

        public String getgNa() {
            return gNa;
        }

        public void setgNa(String gNa) {
            this.gNa = gNa;
        }

        public String getSta() {
            return Sta;
        }

        public void setSta(String sta) {
            Sta = sta;
        }

        public String getIsNR() {
            return isNR;
        }

        public void setIsNR(String isNR) {
            this.isNR = isNR;
        }

        public String getmSta() {
            return mSta;
        }

        public void setmSta(String mSta) {
            this.mSta = mSta;
        }
    }
}
