/*
 * Holds one page of list data: an int s, a String m, two int counters pgct and rdct, and a list of
 * DaBean records. Each DaBean is a flat holder of 49 fields (46 Strings, two Objects and one
 * List<String>), each set and read through a plain getter and setter with no parsing or checks.
 * The outer bean hands out its list by reference, so callers that page through or filter it work
 * on the same list this bean holds. Neither class declares toString, so printing either gives
 * Object's default class-name-and-hash text rather than field values.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Here s is an int, unlike the String s in GetPersonalData and GetVehicleLicense, so it defaults
 * to 0 when never set, and comparing it with those needs a conversion first.
 */
public class GrabOrderBean implements Serializable{
    private int s;
    private String m;
    /**
     * pgct and rdct are separate ints that default to 0; nothing here ties either one to
     * da.size(), so a stored count and the actual number of entries can differ.
     */
    private int pgct;
    private int rdct;
    /**
     * Null until setDa runs, so code that iterates getDa() must handle null as well as an empty
     * list.
     */
    private List<DaBean> da;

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
     * Static nested and Serializable, so entries can be created without an outer instance and
     * serialized on their own; serializing the outer bean also needs the list instance and every
     * entry in it to be serializable.
     */
    public static class DaBean implements Serializable {
        private String id;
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
        private String nr;
        /**
         * Money-like values such as prc, sendmoney, topay and receiptmoney are all Strings, so the
         * bean keeps any text, including empty or non-numeric, and sums need parsing by the
         * caller.
         */
        private String prc;
        private String changemode;
        private String sendmoney;
        private String sendoilcard;
        private String topay;
        private String receiptmoney;
        private String cdown;
        /**
         * isgrab, isoffer, offertp and isauto are Strings here, while GoodsBean keeps isgrab and
         * offertp as ints, so in this class the same flag must be compared as text.
         */
        private String isgrab;
        private String dpic;
        private String sdpost;
        private String isoffer;
        private String offertp;
        private String isauto;
        /**
         * Capitalized fields such as AppId, SenderLatitude and HdcBusinessType are assigned in
         * their setters without this.; that works only because each parameter starts lowercase,
         * and giving it the field's exact name would leave the field unchanged.
         */
        private String AppId;
        /**
         * Latitude and longitude are held as separate Strings with no range check, so a value
         * outside -90..90 or -180..180, or text that is not a number, is stored as given.
         */
        private String SenderLatitude;
        private String reqstr;
        private String SenderLongitude;
        private String HdcBusinessType;
        private String isVip;
        private String totalkm;
        /**
         * Declared as Object, so setLcarr accepts any value and getLcarr returns it uncast; a
         * reader must check the runtime type, and for serialization the stored object must itself
         * be Serializable or writing throws NotSerializableException.
         */
        private Object lcarr;
        private String sta;
        private String stastr;
        private String btnstr;
        private String distkmstr;
        /**
         * grabtime is an Object for the same reason, so the runtime type of whatever was set
         * decides how it can be read.
         */
        private Object grabtime;
        private String istailboard;
        private String tailboardStr;
        private String rewardstr;
        private String loadtime;
        private String cropid;
        private String highway;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getIsgrab() {
            return isgrab;
        }

        public void setIsgrab(String isgrab) {
            this.isgrab = isgrab;
        }

        public String getDpic() {
            return dpic;
        }

        public void setDpic(String dpic) {
            this.dpic = dpic;
        }

        public String getSdpost() {
            return sdpost;
        }

        public void setSdpost(String sdpost) {
            this.sdpost = sdpost;
        }

        public String getIsoffer() {
            return isoffer;
        }

        public void setIsoffer(String isoffer) {
            this.isoffer = isoffer;
        }

        public String getOffertp() {
            return offertp;
        }

        public void setOffertp(String offertp) {
            this.offertp = offertp;
        }

        public String getIsauto() {
            return isauto;
        }

        public void setIsauto(String isauto) {
            this.isauto = isauto;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getSenderLatitude() {
            return SenderLatitude;
        }

        public void setSenderLatitude(String senderLatitude) {
            SenderLatitude = senderLatitude;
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

        public void setSenderLongitude(String senderLongitude) {
            SenderLongitude = senderLongitude;
        }

        public String getHdcBusinessType() {
            return HdcBusinessType;
        }

        public void setHdcBusinessType(String hdcBusinessType) {
            HdcBusinessType = hdcBusinessType;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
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

        public void setLcarr(Object lcarr) {
            this.lcarr = lcarr;
        }

        public String getSta() {
            return sta;
        }

        public void setSta(String sta) {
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

        public String getIstailboard() {
            return istailboard;
        }

        public void setIstailboard(String istailboard) {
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

        public String getCropid() {
            return cropid;
        }

        public void setCropid(String cropid) {
            this.cropid = cropid;
        }

        public String getHighway() {
            return highway;
        }

        public void setHighway(String highway) {
            this.highway = highway;
        }

        /**
         * tag is declared below its accessors; Java lets members refer to a field declared later
         * in the class, so the placement changes nothing at runtime.
         */
        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * Like the outer da list, this List<String> is stored and returned by reference and is
         * null until set.
         */
        private List<String> tag;

    }
}
