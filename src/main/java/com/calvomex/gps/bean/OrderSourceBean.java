/*
 * Holds an outer object with String auth, int s, String m, three ints ln, pgct and rdct, and a
 * List of DaBean records. Each DaBean is a flat record of mostly String fields, some int flags and
 * one List of String tag values. The outer ints are stored independently of the list, and no
 * accessor checks them against its size. All accessors are plain get/set pairs, and the list
 * fields are stored and returned by reference rather than copied.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OrderSourceBean implements Serializable {
    private String auth;
    private int s;
    private String m;
    /**
     * This outer ln is an int, while DaBean.ln is a String; the two share only a name.
     */
    private int ln;
    private int pgct;
    private int rdct;
    /**
     * Stored by reference and null until set; because the counters are independent ints, a list of
     * 3 entries may sit beside any values of ln, pgct or rdct, so code must not assume that any of
     * them equals da.size().
     */
    private List<DaBean> da;

    public int getLn() {
        return ln;
    }

    public void setLn(int ln) {
        this.ln = ln;
    }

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

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Static nested and Serializable; most fields are Strings, so values that look numeric, such
     * as prc or totalkm, reach callers as text that must be parsed, and an unset one reads null
     * rather than 0.
     */
    public static class DaBean implements Serializable {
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
        /**
         * ct, dt, grabtime and loadtime are held as Strings, so sorting or comparing them is
         * text-based unless a caller parses them first.
         */
        private String ct;
        private String dt;
        private String nr;
        private String prc;
        private String changemode;
        /**
         * sendmoney, sendoilcard, topay and receiptmoney are text; a value such as 12.50 stays a
         * String, so summing these fields needs parsing that handles null and non-numeric input.
         */
        private String sendmoney;
        private String sendoilcard;
        private String topay;
        private String receiptmoney;
        private String cdown;
        /**
         * isgrab, isoffer, isauto, isVip and istailboard are ints, not booleans; any int is
         * accepted, and 0 is the value when unset.
         */
        private int isgrab;
        private String dpic;
        private int sdpost;
        private int isoffer;
        private int offertp;
        private int isauto;
        /**
         * AppId, SenderLatitude, SenderLongitude and HdcBusinessType have capitalized field names,
         * but their accessors follow JavaBeans style, so their bean property names are appId,
         * senderLatitude, senderLongitude and hdcBusinessType.
         */
        private int AppId;
        /**
         * SenderLatitude is an int while SenderLongitude is a String, so reading them as a pair
         * means handling each type on its own; an unset latitude reads 0 and an unset longitude
         * reads null.
         */
        private int SenderLatitude;
        private String reqstr;
        private String SenderLongitude;
        private int HdcBusinessType;
        private int isVip;
        private String totalkm;
        /**
         * lcarr is a String here, unlike the List<LcarrBean> of the same name in
         * OrderDakaDetailBean.DaBean, and this class does not parse any entries out of it.
         */
        private String lcarr;
        private int sta;
        private String stastr;
        private String btnstr;
        /**
         * totalkm and distkmstr are both Strings with no numeric copy kept, so arithmetic on
         * distances needs parsing first.
         */
        private String distkmstr;
        private String grabtime;
        /**
         * istailboard and tailboardStr are independent, and so are sta and stastr; setting the int
         * leaves the matching String unchanged, and the reverse holds too.
         */
        private int istailboard;
        private String tailboardStr;
        private String rewardstr;
        private String loadtime;
        private int cropid;
        private int highway;
        /**
         * setTag keeps the caller's list itself instead of copying it, so later changes to that
         * list are visible through getTag; null stays distinct from an empty list.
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

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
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

        public String getSendmoney() {
            return sendmoney;
        }

        public void setSendmoney(String sendmoney) {
            this.sendmoney = sendmoney;
        }

        public String getSendoilcard() {
            return sendoilcard;
        }

        public void setSendoilcard(String sendoilcard) {
            this.sendoilcard = sendoilcard;
        }

        public String getTopay() {
            return topay;
        }

        public void setTopay(String topay) {
            this.topay = topay;
        }

        public String getReceiptmoney() {
            return receiptmoney;
        }

        public void setReceiptmoney(String receiptmoney) {
            this.receiptmoney = receiptmoney;
        }

        public String getCdown() {
            return cdown;
        }

        public void setCdown(String cdown) {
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

        public String getSenderLongitude() {
            return SenderLongitude;
        }

        public void setSenderLongitude(String SenderLongitude) {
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

        public String getLcarr() {
            return lcarr;
        }

        public void setLcarr(String lcarr) {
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

        public String getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(String grabtime) {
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

        public String getLoadtime() {
            return loadtime;
        }

        public void setLoadtime(String loadtime) {
            this.loadtime = loadtime;
        }

        public int getCropid() {
            return cropid;
        }

        public void setCropid(int cropid) {
            this.cropid = cropid;
        }

        public int getHighway() {
            return highway;
        }

        public void setHighway(int highway) {
            this.highway = highway;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }
}
