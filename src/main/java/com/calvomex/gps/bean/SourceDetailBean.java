/*
 * Holds one record as plain mutable state. The outer class keeps auth, the int s, the String m, an
 * untyped data value and one nested DaBean. DaBean in turn keeps a list of tag Strings and a list
 * of LcarrBean entries. Each field has a get/set pair that stores or returns the value exactly as
 * given, with no checks, defaults or conversions. Callers fill the object through the setters and
 * read it back through the getters. The only logic is the outer toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class SourceDetailBean implements Serializable {
    /**
     * Stored and returned unchanged, but toString leaves it out, so printing this bean never shows
     * its value.
     */
    private String auth;

    private DaBean da;
    /**
     * A primitive, so an instance whose setS was never called reads 0, and that cannot be told
     * apart from an explicit 0.
     */
    private int s;
    private String m;
    /**
     * Typed as Object, so any value can be stored here. Readers must check its runtime type before
     * casting it.
     */
    private Object data;
    /**
     * Prints da, s, m and data in that order. DaBean does not override toString, so a non-null da
     * prints as Object's default class-name-and-hash form, not as its fields. String concatenation
     * turns null into the text null. With nothing set, the output is SourceDetailBean{da=null,
     * s=0, m='null', data=null}, so a null m looks the same as the String "null".
     */
    @Override
    public String toString() {
        return "SourceDetailBean{" +
                "da=" + da +
                ", s=" + s +
                ", m='" + m + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Returns the stored reference. It is null until setAuth is called.
     */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public DaBean getDa() {
        return da;
    }

    /**
     * Keeps the caller's DaBean instance itself, so later changes made through that reference show
     * up here too.
     */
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

    public Object getData() {
        return data;
    }

    /**
     * Accepts any object, including null, with no type check.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * A nested record with its own fields and no logic. Text values, including numeric-looking
     * ones such as totalkm and distkmstr, are kept as Strings and never parsed here. The int
     * fields start at 0 and the String and List fields start at null until they are set.
     */
    public static class DaBean {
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
        private String nr;
        private String prc;
        private String changemode;
        private String sendmoney;
        private String sendoilcard;
        private String topay;
        private String receiptmoney;
        /**
         * This int and the int fields that follow all read 0 when unset, so a missing value and a
         * zero look the same.
         */
        private int cdown;
        private int isgrab;
        private String dpic;
        private int sdpost;
        private int isoffer;
        private int offertp;
        private int isauto;
        /**
         * The capitalised field names here and below do not change the accessors, which still use
         * the getAppId style.
         */
        private int AppId;
        /**
         * Held as an int, while LcarrBean keeps lat and lon as doubles. Nothing in this file
         * converts between the two.
         */
        private int SenderLatitude;//发货纬度
        private String reqstr;
        private int SenderLongitude;//发货经度
        private int HdcBusinessType;
        private int isVip;
        private String totalkm;
        /**
         * Nothing links sta to stastr below, so setting one leaves the other as it was.
         */
        private int sta;
        /**
         * A String here, while LcarrBean.stastr is typed Object, so code that handles both nested
         * types must treat this name differently in each.
         */
        private String stastr;
        private String btnstr;
        private String distkmstr;

        private String grabtime;
        private int istailboard;
        private String tailboardStr;
        private String rewardstr;
        private String loadtime;
        /**
         * Starts as null, not as an empty list. Readers must check for null before iterating.
         */
        private List<String> tag;
        /**
         * May be null, and it may hold null elements. No order or uniqueness is enforced on the
         * entries.
         */
        private List<LcarrBean> lcarr;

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
         * The assignment works without this. only because the parameter appId differs in case from
         * the field AppId. Renaming the parameter to AppId would turn this line into a
         * self-assignment that leaves the field unchanged.
         */
        public void setAppId(int appId) {
            AppId = appId;
        }

        public int getSenderLatitude() {
            return SenderLatitude;
        }

        /**
         * Relies on the same case difference between parameter and field as setAppId.
         */
        public void setSenderLatitude(int senderLatitude) {
            SenderLatitude = senderLatitude;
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

        /**
         * Same case-difference pattern. The value is stored as an int with no range check.
         */
        public void setSenderLongitude(int senderLongitude) {
            SenderLongitude = senderLongitude;
        }

        public int getHdcBusinessType() {
            return HdcBusinessType;
        }

        /**
         * Same case-difference pattern as the setters above.
         */
        public void setHdcBusinessType(int hdcBusinessType) {
            HdcBusinessType = hdcBusinessType;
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

        /**
         * Returns the same List object that was set, not a copy. Changes made through it alter
         * this bean's state.
         */
        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list are visible
         * through getLcarr.
         */
        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        /**
         * One element of DaBean.lcarr, with get/set pairs only. It has no toString override and no
         * equals or hashCode, so two entries holding the same values are still different objects.
         */
        public static class LcarrBean {
            private int lcid;
            private String cn;
            private String n;
            private String p;
            private int sn;
            private int lt;
            /**
             * edt and sdt are typed Object, while edtstr, sdtstr, longEdtstr and longSdtstr are
             * Strings. Values of either kind pass through unconverted.
             */
            private Object edt;
            private Object sdt;
            private String splantstr;
            private String eplanttime;
            private String splanttime;
            /**
             * lat and lon are primitive doubles that default to 0.0, so an entry whose coordinates
             * were never set reads 0.0, 0.0.
             */
            private double lat;
            private double lon;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;
            private String ads;
            private int end;
            /**
             * This int sta and the Object stastr below are independent fields. Neither setter
             * touches the other.
             */
            private int sta;
            private int isendenable;
            private int isstaenable;
            private Object endstr;
            private int nlcidColor;
            private Object stastr;
            private int evad;
            private int svad;
            /**
             * Typed Object, so it can hold a number, a String or null, depending on whatever was
             * set.
             */
            private Object StationNo;

            public int getLcid() {
                return lcid;
            }

            public void setLcid(int lcid) {
                this.lcid = lcid;
            }

            public String getCn() {
                return cn;
            }

            public void setCn(String cn) {
                this.cn = cn;
            }

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getLt() {
                return lt;
            }

            public void setLt(int lt) {
                this.lt = lt;
            }

            /**
             * Returns Object. Callers need an instanceof check before casting.
             */
            public Object getEdt() {
                return edt;
            }

            public void setEdt(Object edt) {
                this.edt = edt;
            }

            public Object getSdt() {
                return sdt;
            }

            public void setSdt(Object sdt) {
                this.sdt = sdt;
            }

            public String getSplantstr() {
                return splantstr;
            }

            public void setSplantstr(String splantstr) {
                this.splantstr = splantstr;
            }

            public String getEplanttime() {
                return eplanttime;
            }

            public void setEplanttime(String eplanttime) {
                this.eplanttime = eplanttime;
            }

            public String getSplanttime() {
                return splanttime;
            }

            public void setSplanttime(String splanttime) {
                this.splanttime = splanttime;
            }

            /**
             * Returns 0.0 when setLat was never called, since the field is a primitive.
             */
            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public String getEplantstr() {
                return eplantstr;
            }

            public void setEplantstr(String eplantstr) {
                this.eplantstr = eplantstr;
            }

            public String getEdtstr() {
                return edtstr;
            }

            public void setEdtstr(String edtstr) {
                this.edtstr = edtstr;
            }

            public String getSdtstr() {
                return sdtstr;
            }

            public void setSdtstr(String sdtstr) {
                this.sdtstr = sdtstr;
            }

            public String getLongEdtstr() {
                return longEdtstr;
            }

            public void setLongEdtstr(String longEdtstr) {
                this.longEdtstr = longEdtstr;
            }

            public String getLongSdtstr() {
                return longSdtstr;
            }

            public void setLongSdtstr(String longSdtstr) {
                this.longSdtstr = longSdtstr;
            }

            public String getAds() {
                return ads;
            }

            public void setAds(String ads) {
                this.ads = ads;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public int getSta() {
                return sta;
            }

            public void setSta(int sta) {
                this.sta = sta;
            }

            public int getIsendenable() {
                return isendenable;
            }

            public void setIsendenable(int isendenable) {
                this.isendenable = isendenable;
            }

            public int getIsstaenable() {
                return isstaenable;
            }

            public void setIsstaenable(int isstaenable) {
                this.isstaenable = isstaenable;
            }

            public Object getEndstr() {
                return endstr;
            }

            public void setEndstr(Object endstr) {
                this.endstr = endstr;
            }

            public int getNlcidColor() {
                return nlcidColor;
            }

            public void setNlcidColor(int nlcidColor) {
                this.nlcidColor = nlcidColor;
            }

            /**
             * Unlike DaBean.getStastr this returns Object, not String, so it cannot be assigned to
             * a String without a cast.
             */
            public Object getStastr() {
                return stastr;
            }

            public void setStastr(Object stastr) {
                this.stastr = stastr;
            }

            public int getEvad() {
                return evad;
            }

            public void setEvad(int evad) {
                this.evad = evad;
            }

            public int getSvad() {
                return svad;
            }

            public void setSvad(int svad) {
                this.svad = svad;
            }

            public Object getStationNo() {
                return StationNo;
            }

            /**
             * Here the parameter has the same name as the field, so this. is required. Without it,
             * the assignment would only overwrite the parameter.
             */
            public void setStationNo(Object StationNo) {
                this.StationNo = StationNo;
            }
        }
    }
}
