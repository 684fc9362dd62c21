/*
 * Wraps a single DaBean record together with a few scalar fields and a free-form string, all set
 * and read through plain accessors that neither validate nor convert. DaBean is a static nested
 * class, so it can be created on its own without a MyInfoBean and attached afterwards through
 * setDa; until then getDa returns null. Both classes implement Serializable, so a MyInfoBean and
 * the DaBean it holds can be serialized together.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class MyInfoBean implements Serializable {

    /**
     * Held by reference: getDa hands back the same object, so changes made to it through the
     * getter alter this bean's record.
     */
    private DaBean da;
    private int s;
    private String m;
    private String auth;
    /**
     * A plain String separate from the structured da field; nothing here parses it or links it to
     * da.
     */
    private String data;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Static, so it has no hidden link to a MyInfoBean and the same record could be shared by
     * several of them.
     */
    public static class DaBean implements Serializable {

        /**
         * Several fields start with a capital letter; their setters use this because each
         * parameter carries the same name and would otherwise shadow the field.
         */
        private String Nickname;
        /**
         * All int fields default to 0 and String fields to null when a value is never set, so a
         * stored 0 cannot be told apart from an absent value through these getters alone.
         */
        private int UserVipType;
        private int IsLotteryTips;
        private int IsLottery;
        private int Status;
        private int IdentityStatus;
        private String dNa;
        private int rCnt;
        private String surpervipno;
        private int surpervip;
        private int isdeposit;
        /**
         * The only floating-point field; as a double it holds a binary approximation, so a value
         * such as 0.1 is not stored exactly.
         */
        private double profit;
        private int rtype;
        private String rmsg;
        private int totexpce;
        private String prUrl;
        private int grdid;
        private int ngexpce;
        private String nggrdna;
        /**
         * Kept as a String; no parsing or date checking happens in this class.
         */
        private String vipenddate;
        /**
         * Flag-like fields here are int, not boolean, so any integer value can be stored; nothing
         * restricts them to 0 and 1.
         */
        private int isrenew;
        private String grdna;
        private int bwx;
        private int gwx;
        private int isvip;

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getGrdna() {
            return grdna;
        }

        public void setGrdna(String grdna) {
            this.grdna = grdna;
        }

        public int getIsrenew() {
            return isrenew;
        }

        public void setIsrenew(int isrenew) {
            this.isrenew = isrenew;
        }

        public String getVipenddate() {
            return vipenddate;
        }

        public void setVipenddate(String vipenddate) {
            this.vipenddate = vipenddate;
        }

        public String getNggrdna() {
            return nggrdna;
        }

        public void setNggrdna(String nggrdna) {
            this.nggrdna = nggrdna;
        }

        public int getNgexpce() {
            return ngexpce;
        }

        public void setNgexpce(int ngexpce) {
            this.ngexpce = ngexpce;
        }

        public String getPrUrl() {
            return prUrl;
        }

        public void setPrUrl(String prUrl) {
            this.prUrl = prUrl;
        }

        public int getGrdid() {
            return grdid;
        }

        public void setGrdid(int grdid) {
            this.grdid = grdid;
        }

        public int getTotexpce() {
            return totexpce;
        }

        public void setTotexpce(int totexpce) {
            this.totexpce = totexpce;
        }

        public String getRmsg() {
            return rmsg;
        }

        public void setRmsg(String rmsg) {
            this.rmsg = rmsg;
        }

        public int getRtype() {
            return rtype;
        }

        public void setRtype(int rtype) {
            this.rtype = rtype;
        }

        public int getBwx() {
            return bwx;
        }

        public void setBwx(int bwx) {
            this.bwx = bwx;
        }

        public int getGwx() {
            return gwx;
        }

        public void setGwx(int gwx) {
            this.gwx = gwx;
        }

        public int getSurpervip() {
            return surpervip;
        }

        public void setSurpervip(int surpervip) {
            this.surpervip = surpervip;
        }

        public int getIsdeposit() {
            return isdeposit;
        }

        public void setIsdeposit(int isdeposit) {
            this.isdeposit = isdeposit;
        }

        /**
         * Returns the raw double; any rounding or formatting for display is left to the caller.
         */
        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public int getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(int UserVipType) {
            this.UserVipType = UserVipType;
        }

        public int getIsLotteryTips() {
            return IsLotteryTips;
        }

        public void setIsLotteryTips(int IsLotteryTips) {
            this.IsLotteryTips = IsLotteryTips;
        }

        public int getIsLottery() {
            return IsLottery;
        }

        public void setIsLottery(int IsLottery) {
            this.IsLottery = IsLottery;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(int IdentityStatus) {
            this.IdentityStatus = IdentityStatus;
        }

        public String getdNa() {
            return dNa;
        }

        public void setdNa(String dNa) {
            this.dNa = dNa;
        }

        public int getrCnt() {
            return rCnt;
        }

        public void setrCnt(int rCnt) {
            this.rCnt = rCnt;
        }

        public String getSurpervipno() {
            return surpervipno;
        }

        public void setSurpervipno(String surpervipno) {
            this.surpervipno = surpervipno;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

    }

}
