/*
 * Holds a list response: an auth string, an int status s, a message m, two int counts pgct and
 * rdct, and a list of DaBean rows. Each DaBean is a flat record of 46 fields, with one getter and
 * one setter per field and a toString that covers them all. The fields include origin and
 * destination text, goods and vehicle text, money values held as double, many int flags, three
 * untyped Object values and a tag list. The outer class has no toString, so printing it shows only
 * the class name and hash code.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and so is the nested DaBean, so a filled da list can be Java serialized.
 */
public class SourceBean implements Serializable{

    /**
     * Stored and returned as given; nothing else in this class reads it.
     */
    private String auth;
    /**
     * An int status here, while ReceieSubsidiesBean keeps its status as a String.
     */
    private int s;
    private String m;
    /**
     * Both counts are primitive ints, so when never set they read 0, which cannot be told apart
     * from a set 0.
     */
    private int pgct;
    private int rdct;
    /**
     * Java serialization writes every row here, and each row must be serializable down to its
     * Object fields. A DaBean whose lcarr holds a non-serializable object makes writing the whole
     * outer bean fail.
     */
    private List<DaBean> da;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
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

    public int getPgct() {
        return pgct;
    }

    public void setPgct(int pgct) {
        this.pgct = pgct;
    }

    public int getRdct() {
        return rdct;
    }

    public void setRdct(int rdct) {
        this.rdct = rdct;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing rows through it changes this
     * bean.
     */
    public List<DaBean> getDa() {
        return da;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getDa; null is
     * stored as null.
     */
    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Serializable; see the note on the outer class.
     */
    public static class DaBean implements Serializable {
        /**
         * Primitive int, so it is never null and reads 0 until set.
         */
        private int id;
        private String fc;
        private String fcaddr;
        private String tc;
        private String tcaddr;
        private String vt;
        private String vl;
        private String gn;
        private String gw;
        private String cpna;
        private String ln;
        private String lp;
        private String rmk;
        private String ct;
        private String dt;
        /**
         * Kept as text, unlike the double money fields below, so any formatting is kept and
         * arithmetic needs parsing first.
         */
        private String prc;
        private String changemode;
        /**
         * The four money values are doubles, and sendmoney is the only one whose setter also takes
         * a double.
         */
        private double sendmoney;
        private double sendoilcard;
        private double topay;
        private double receiptmoney;
        private int cdown;
        /**
         * isgrab, isoffer, isauto and the other flags are ints rather than booleans, so any int
         * can be stored; no range is checked.
         */
        private int isgrab;
        private String dpic;
        private int sdpost;
        private int isoffer;
        private int offertp;
        private int isauto;
        private int AppId;
        /**
         * Latitude and longitude are stored as ints, so only whole numbers pass through the setter
         * and getter. For example, 31 stays 31, and a fractional value cannot be held.
         */
        private int SenderLatitude;
        private String reqstr;
        private int SenderLongitude;
        private int HdcBusinessType;
        private int isVip;
        /**
         * Distance totals are text, as is distkmstr below, so no unit conversion happens here.
         */
        private String totalkm;
        /**
         * Typed as Object, as are grabtime and loadtime, so the held type is whatever the caller
         * sets. Java serialization of this bean throws NotSerializableException if the held object
         * is not serializable.
         */
        private Object lcarr;
        private int sta;
        private String stastr;
        private String btnstr;
        private String distkmstr;
        private Object grabtime;
        private int istailboard;
        private String tailboardStr;
        private String rewardstr;
        private Object loadtime;
        /**
         * A list of strings that toString prints in List form, such as [a, b]; null prints as
         * null.
         */
        private List<String> tag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFc() {
            return fc;
        }

        public void setFc(String fc) {
            this.fc = fc;
        }

        public String getFcaddr() {
            return fcaddr;
        }

        public void setFcaddr(String fcaddr) {
            this.fcaddr = fcaddr;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getTcaddr() {
            return tcaddr;
        }

        public void setTcaddr(String tcaddr) {
            this.tcaddr = tcaddr;
        }

        public String getVt() {
            return vt;
        }

        public void setVt(String vt) {
            this.vt = vt;
        }

        public String getVl() {
            return vl;
        }

        public void setVl(String vl) {
            this.vl = vl;
        }

        public String getGn() {
            return gn;
        }

        public void setGn(String gn) {
            this.gn = gn;
        }

        public String getGw() {
            return gw;
        }

        public void setGw(String gw) {
            this.gw = gw;
        }

        public String getCpna() {
            return cpna;
        }

        public void setCpna(String cpna) {
            this.cpna = cpna;
        }

        public String getLn() {
            return ln;
        }

        public void setLn(String ln) {
            this.ln = ln;
        }

        public String getLp() {
            return lp;
        }

        public void setLp(String lp) {
            this.lp = lp;
        }

        public String getRmk() {
            return rmk;
        }

        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getPrc() {
            return prc;
        }

        public void setPrc(String prc) {
            this.prc = prc;
        }

        public String getChangemode() {
            return changemode;
        }

        public void setChangemode(String changemode) {
            this.changemode = changemode;
        }

        public double getSendmoney() {
            return sendmoney;
        }

        public void setSendmoney(double sendmoney) {
            this.sendmoney = sendmoney;
        }

        public double getSendoilcard() {
            return sendoilcard;
        }

        /**
         * Takes an int although the field and getter are double. Java widens it on assignment, so
         * 12 is stored as 12.0, and a fractional amount cannot be passed through here.
         */
        public void setSendoilcard(int sendoilcard) {
            this.sendoilcard = sendoilcard;
        }

        public double getTopay() {
            return topay;
        }

        /**
         * Uses the same int-to-double widening as setSendoilcard, so topay set through here always
         * has a zero fractional part.
         */
        public void setTopay(int topay) {
            this.topay = topay;
        }

        public double getReceiptmoney() {
            return receiptmoney;
        }

        /**
         * The int parameter is widened to the double field, so a receiptmoney set through this
         * setter is always a whole number.
         */
        public void setReceiptmoney(int receiptmoney) {
            this.receiptmoney = receiptmoney;
        }

        public int getCdown() {
            return cdown;
        }

        public void setCdown(int cdown) {
            this.cdown = cdown;
        }

        public int getIsgrab() {
            return isgrab;
        }

        public void setIsgrab(int isgrab) {
            this.isgrab = isgrab;
        }

        public String getDpic() {
            return dpic;
        }

        public void setDpic(String dpic) {
            this.dpic = dpic;
        }

        public int getSdpost() {
            return sdpost;
        }

        public void setSdpost(int sdpost) {
            this.sdpost = sdpost;
        }

        public int getIsoffer() {
            return isoffer;
        }

        public void setIsoffer(int isoffer) {
            this.isoffer = isoffer;
        }

        public int getOffertp() {
            return offertp;
        }

        public void setOffertp(int offertp) {
            this.offertp = offertp;
        }

        public int getIsauto() {
            return isauto;
        }

        public void setIsauto(int isauto) {
            this.isauto = isauto;
        }

        public int getAppId() {
            return AppId;
        }

        /**
         * The parameter shares the field's name, so this. is needed. Without it, the assignment
         * would write the parameter to itself and leave AppId at 0.
         */
        public void setAppId(int AppId) {
            this.AppId = AppId;
        }

        public int getSenderLatitude() {
            return SenderLatitude;
        }

        public void setSenderLatitude(int SenderLatitude) {
            this.SenderLatitude = SenderLatitude;
        }

        public String getReqstr() {
            return reqstr;
        }

        public void setReqstr(String reqstr) {
            this.reqstr = reqstr;
        }

        public int getSenderLongitude() {
            return SenderLongitude;
        }

        public void setSenderLongitude(int SenderLongitude) {
            this.SenderLongitude = SenderLongitude;
        }

        public int getHdcBusinessType() {
            return HdcBusinessType;
        }

        public void setHdcBusinessType(int HdcBusinessType) {
            this.HdcBusinessType = HdcBusinessType;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getTotalkm() {
            return totalkm;
        }

        public void setTotalkm(String totalkm) {
            this.totalkm = totalkm;
        }

        public Object getLcarr() {
            return lcarr;
        }

        /**
         * Stores any object, including null, with no type check. A caller reading getLcarr must
         * know or test the runtime type before casting, or it risks a ClassCastException.
         */
        public void setLcarr(Object lcarr) {
            this.lcarr = lcarr;
        }

        public int getSta() {
            return sta;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public String getStastr() {
            return stastr;
        }

        public void setStastr(String stastr) {
            this.stastr = stastr;
        }

        public String getBtnstr() {
            return btnstr;
        }

        public void setBtnstr(String btnstr) {
            this.btnstr = btnstr;
        }

        public String getDistkmstr() {
            return distkmstr;
        }

        public void setDistkmstr(String distkmstr) {
            this.distkmstr = distkmstr;
        }

        public Object getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(Object grabtime) {
            this.grabtime = grabtime;
        }

        public int getIstailboard() {
            return istailboard;
        }

        public void setIstailboard(int istailboard) {
            this.istailboard = istailboard;
        }

        public String getTailboardStr() {
            return tailboardStr;
        }

        public void setTailboardStr(String tailboardStr) {
            this.tailboardStr = tailboardStr;
        }

        public String getRewardstr() {
            return rewardstr;
        }

        public void setRewardstr(String rewardstr) {
            this.rewardstr = rewardstr;
        }

        public Object getLoadtime() {
            return loadtime;
        }

        public void setLoadtime(Object loadtime) {
            this.loadtime = loadtime;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            // Keeps the caller's list reference, so the list stays shared and changes made to it
            // after this call show in getTag and in toString.
            this.tag = tag;
        }

        @Override
        public String toString() {
            // Lists all 46 fields in declaration order. String fields are wrapped in single
            // quotes, so a null fc prints as fc='null', the same as the text null. Doubles print
            // with a decimal point, e.g. 12.0, and the Object fields and tag use their own
            // toString.
            return "DaBean{" +
                    "id=" + id +
                    ", fc='" + fc + '\'' +
                    ", fcaddr='" + fcaddr + '\'' +
                    ", tc='" + tc + '\'' +
                    ", tcaddr='" + tcaddr + '\'' +
                    ", vt='" + vt + '\'' +
                    ", vl='" + vl + '\'' +
                    ", gn='" + gn + '\'' +
                    ", gw='" + gw + '\'' +
                    ", cpna='" + cpna + '\'' +
                    ", ln='" + ln + '\'' +
                    ", lp='" + lp + '\'' +
                    ", rmk='" + rmk + '\'' +
                    ", ct='" + ct + '\'' +
                    ", dt='" + dt + '\'' +
                    ", prc='" + prc + '\'' +
                    ", changemode='" + changemode + '\'' +
                    ", sendmoney=" + sendmoney +
                    ", sendoilcard=" + sendoilcard +
                    ", topay=" + topay +
                    ", receiptmoney=" + receiptmoney +
                    ", cdown=" + cdown +
                    ", isgrab=" + isgrab +
                    ", dpic='" + dpic + '\'' +
                    ", sdpost=" + sdpost +
                    ", isoffer=" + isoffer +
                    ", offertp=" + offertp +
                    ", isauto=" + isauto +
                    ", AppId=" + AppId +
                    ", SenderLatitude=" + SenderLatitude +
                    ", reqstr='" + reqstr + '\'' +
                    ", SenderLongitude=" + SenderLongitude +
                    ", HdcBusinessType=" + HdcBusinessType +
                    ", isVip=" + isVip +
                    ", totalkm='" + totalkm + '\'' +
                    ", lcarr=" + lcarr +
                    ", sta=" + sta +
                    ", stastr='" + stastr + '\'' +
                    ", btnstr='" + btnstr + '\'' +
                    ", distkmstr='" + distkmstr + '\'' +
                    ", grabtime=" + grabtime +
                    ", istailboard=" + istailboard +
                    ", tailboardStr='" + tailboardStr + '\'' +
                    ", rewardstr='" + rewardstr + '\'' +
                    ", loadtime=" + loadtime +
                    ", tag=" + tag +
                    '}';
        }
    }

}
