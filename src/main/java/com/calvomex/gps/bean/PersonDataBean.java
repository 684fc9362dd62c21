/*
 * Holds a set of values in private fields, each exposed through a matching getter and setter with
 * no checks or logic in between. The outer object carries auth, s, m and data beside a nested
 * DaBean reached through da. A caller reads the nested values in two steps and must first check
 * that getDa() did not return null. Both classes implement Serializable, so an instance and its
 * nested DaBean can be written out together with Java object serialization as one object graph.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class PersonDataBean implements Serializable {

    private String auth;
    /**
     * Stays null until setDa is called. getDa returns the stored reference itself, so changes made
     * to the returned DaBean show up in this object.
     */
    private DaBean da;
    /**
     * A primitive int, so it reads 0 rather than null when never set, and a caller cannot tell an
     * unset value from a real 0.
     */
    private int s;
    private String m;
    /**
     * A plain String held beside da. Nothing in this class links the two or parses one into the
     * other.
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
     * This is a separate type from the DaBean classes nested in PersonInfoBean and PriceQuoteBean,
     * even though they share the name. Code outside must name it as PersonDataBean.DaBean or
     * import it explicitly to avoid picking the wrong one.
     */
    public static class DaBean implements Serializable{

        private String dNa;
        private String grdna;
        /**
         * Every int flag and count in this class defaults to 0 when unset, so 0 is also what a
         * caller sees for a value that was never filled in.
         */
        private int isrenew;
        private String nggrdna;
        private int ngexpce;
        private int rCnt;//1 身份证未认证 2车辆未认证 3 未缴押金 4 已成为会员
        private String prUrl;
        private int grdid;
        private int totexpce;
        private String rmsg;
        private int rtype;
        private int bwx;
        private int gwx;
        private int surpervip;
        private String surpervipno;
        private int isdeposit;
        private String vipenddate;
        /**
         * Stored as a double, so an unset profit reads 0.0 and any value is kept in binary
         * floating point exactly as given to the setter.
         */
        private double profit;
        private int isvip;
        /**
         * From here down the field names start with a capital letter, while their setter
         * parameters start lowercase. Because the names differ in case, each setter can assign the
         * field without this.
         */
        private int UserVipType;//会员类型/ 1高级会员，0 普通会员
        private int IsLotteryTips;//是否显示会员到期提醒 /0否，1是
        private int IsLottery;//是否可抽奖 /0否 1是
        private int Status;//是否申请会员/0否 1是
        private int IdentityStatus;//是否申请身份证/0否 1是
        private String Nickname;
        private String weChatName;

        public String getWeChatName() {
            return weChatName;
        }

        public void setWeChatName(String weChatName) {
            this.weChatName = weChatName;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        /**
         * The accessor names capitalise the first letter of the field, so getDNa and setDNa pair
         * with dNa, and getRCnt and setRCnt pair with rCnt.
         */
        public String getDNa() {
            return dNa;
        }

        public void setDNa(String dNa) {
            this.dNa = dNa;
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

        public int getRCnt() {
            return rCnt;
        }

        public void setRCnt(int rCnt) {
            this.rCnt = rCnt;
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

        public String getSurpervipno() {
            return surpervipno;
        }

        public void setSurpervipno(String surpervipno) {
            this.surpervipno = surpervipno;
        }

        public int getIsdeposit() {
            return isdeposit;
        }

        public void setIsdeposit(int isdeposit) {
            this.isdeposit = isdeposit;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public int getUserVipType() {
            return UserVipType;
        }

        /**
         * The parameter userVipType differs from the field UserVipType only in case, and that is
         * the only thing that makes this bare assignment write the field. If the parameter were
         * renamed to match the field exactly, the line would assign the parameter to itself and
         * the field would stay unchanged.
         */
        public void setUserVipType(int userVipType) {
            UserVipType = userVipType;
        }

        public int getIsLotteryTips() {
            return IsLotteryTips;
        }

        public void setIsLotteryTips(int isLotteryTips) {
            IsLotteryTips = isLotteryTips;
        }

        public int getIsLottery() {
            return IsLottery;
        }

        public void setIsLottery(int isLottery) {
            IsLottery = isLottery;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(int identityStatus) {
            IdentityStatus = identityStatus;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }
    }
}
