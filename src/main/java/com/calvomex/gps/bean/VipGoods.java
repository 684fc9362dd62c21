/*
 * Wraps a list of Da records together with two strings, s and m, as a plain serializable holder.
 * All forty-seven fields of Da are Strings, so every value, even a count or a flag, arrives as
 * text and a caller must parse it. Only status has an initial value, "0"; every other field starts
 * null. Both classes override toString, and the outer one prints its list through each Da's own
 * toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Here s is a String, unlike the int s in UserInfoByTokenBean and WalletBean, so it must be
 * compared with equals rather than with an int test.
 */
public class VipGoods implements Serializable {
    /*
    s 0有货 1没货
     */
    private String s;
    /**
     * Null until set; the setter stores any string, empty or null included, without checks.
     */
    private String m;
    /**
     * getDa returns the same list reference that setDa stored, so edits made through either side
     * show up in this object.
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
     * A null list prints as da=null. Otherwise the list's toString calls Da.toString for each
     * element, so the output grows with the number of records.
     */
    @Override
    public String toString() {
        return "VipGoods{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Static and Serializable, so a Da can be built without a VipGoods and written out as part of
     * the outer list.
     */
    public static class Da implements Serializable {

        /**
         * Starts null; nothing in this class generates, checks or compares it.
         */
        private String id;
        /**
         * The only field with an initializer, so a new Da reads "0" here until setStatus runs.
         * Java deserialization does not run this initializer for a Serializable class, so a
         * deserialized Da holds whatever value was written, null included.
         */
        private String status = "0";
        /*  :出发地 String  */
        private String fc;
        /*  :出发地址 String  */
        private String fcaddr;
        /*  :终点 String  */
        private String tc;
        /*  :终点地址 String  */
        private String tcaddr;
        private String vt;
        private String vl;
        private String gn;
        private String gw;
        /*  :联系人 String  */
        private String cpna;
        private String ln;
        private String lp;
        private String rmk;
        /*  :装货时间 String  */
        private String ct;
        /*  :卸货时间 String  */
        private String dt;
        /*  :运费 String  */
        private String prc;
        /**
         * The fields from changemode to isauto follow the same pattern as the rest: null until
         * set, no validation, and printed by toString in declaration order.
         */
        private String changemode;
        private String sendmoney;
        private String sendoilcard;
        private String topay;
        private String receiptmoney;
        private String cdown;
        private String isgrab;
        private String dpic;
        private String sdpost;
        private String isoffer;
        private String offertp;
        private String isauto;
        /**
         * AppId, SenderLatitude, SenderLongitude and HdcBusinessType start with a capital letter.
         * Their getters still give lowercase-first bean property names such as appId and
         * senderLatitude, which differ from the field names.
         */
        private String AppId;
        private String SenderLatitude;
        /**
         * Declared between the two Sender fields; that placement only affects where it appears in
         * toString output.
         */
        private String reqstr;
        private String SenderLongitude;
        private String HdcBusinessType;
        private String isVip;
        /*  :路线类型 String  */
        private String tag;
        /*  :跑的总公里 String  */
        private String totalkm;
        /*  :载货方 String  */
        private String lcarr;
        private String sta;
        private String stastr;
        /*  :按钮文字信息 String  */
        private String btnstr;
        /*  :距离信息 String  */
        private String distkmstr;
        /*  :抢货物过期时间 String  */
        private String grabtime;
        /*  :是否装卸 String  */
        private String istailboard;
        /*  :是否装卸信息 String  */
        private String tailboardStr;
        /*  :是否打赏信息 String  */
        private String rewardstr;
        private String loadtime;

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

        /**
         * The parameter appId differs from the field AppId only by case, which is why this line
         * needs no this. prefix.
         */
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

        /**
         * Stored as text, like every other Da field, so a caller has to parse it before treating
         * it as a flag.
         */
        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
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

        public String getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(String grabtime) {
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

        /**
         * These accessors come after all the others but work on the field that starts at "0".
         */
        public String getStatus() {
            return status;
        }

        /**
         * Accepts null or any other string and replaces the "0" default without checking it.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Prints every field in declaration order except status, so two Da objects that differ
         * only in status print the same. Each value is wrapped in quotes, so a null field shows as
         * 'null', exactly like the four-letter text null.
         */
        @Override
        public String toString() {
            return "Da{" +
                    "id='" + id + '\'' +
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
                    ", sendmoney='" + sendmoney + '\'' +
                    ", sendoilcard='" + sendoilcard + '\'' +
                    ", topay='" + topay + '\'' +
                    ", receiptmoney='" + receiptmoney + '\'' +
                    ", cdown='" + cdown + '\'' +
                    ", isgrab='" + isgrab + '\'' +
                    ", dpic='" + dpic + '\'' +
                    ", sdpost='" + sdpost + '\'' +
                    ", isoffer='" + isoffer + '\'' +
                    ", offertp='" + offertp + '\'' +
                    ", isauto='" + isauto + '\'' +
                    ", AppId='" + AppId + '\'' +
                    ", SenderLatitude='" + SenderLatitude + '\'' +
                    ", reqstr='" + reqstr + '\'' +
                    ", SenderLongitude='" + SenderLongitude + '\'' +
                    ", HdcBusinessType='" + HdcBusinessType + '\'' +
                    ", isVip='" + isVip + '\'' +
                    ", tag='" + tag + '\'' +
                    ", totalkm='" + totalkm + '\'' +
                    ", lcarr='" + lcarr + '\'' +
                    ", sta='" + sta + '\'' +
                    ", stastr='" + stastr + '\'' +
                    ", btnstr='" + btnstr + '\'' +
                    ", distkmstr='" + distkmstr + '\'' +
                    ", grabtime='" + grabtime + '\'' +
                    ", istailboard='" + istailboard + '\'' +
                    ", tailboardStr='" + tailboardStr + '\'' +
                    ", rewardstr='" + rewardstr + '\'' +
                    ", loadtime='" + loadtime + '\'' +
                    '}';
        }
    }
}
