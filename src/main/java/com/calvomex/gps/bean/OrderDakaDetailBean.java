/*
 * Holds a three-level tree of mutable values: an outer object with an int, a String and one nested
 * DaBean, which in turn carries scalar fields plus two lists, one of LcarrBean entries and one of
 * ShippingNoteInfoBean entries. Every member is a private field with a plain getter and setter
 * that store and return values exactly as given, with no validation, copying or derived values.
 * Nothing is filled in by a constructor, so until a setter runs each int reads 0, each double 0.0,
 * and each String, Object or List reads null. Callers reach the nested lists top-down, through
 * getDa and then getLcarr or getShippingNoteInfo.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change fail to load afterwards.
 */
public class OrderDakaDetailBean implements Serializable {
    /**
     * Null until setDa runs, so code reaching the nested lists must check it first or risk a
     * NullPointerException.
     */
    private DaBean da;
    /**
     * Declared as String here, while the field of the same name inside DaBean is typed Object, so
     * the two cannot be swapped without a cast or conversion.
     */
    private String m;
    /**
     * Separate from the int s inside DaBean; each level keeps its own value, and setting one
     * leaves the other unchanged.
     */
    private int s;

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

    /**
     * Static nested class, so an instance can be built on its own and attached to an outer object
     * later through setDa.
     */
    public static class DaBean {
        private String cardsignbtnstr;
        private int nst;
        private int ost;
        private String shipno;
        private int id;
        private int nlcid;
        private String voicemsg;
        private int timeinterval;
        private int s;
        /**
         * Typed Object, so any value is accepted; readers must check its runtime type before
         * casting, and a wrong cast fails with ClassCastException where it is read, not here.
         */
        private Object m;
        /**
         * Stored by reference: setLcarr keeps the caller's list and getLcarr returns that same
         * list, so a change made through either reference shows in the other; null means no list
         * was set, which is not the same as an empty list.
         */
        private List<LcarrBean> lcarr;
        /**
         * The field name starts with a capital letter, while its accessors are getShippingNoteInfo
         * and setShippingNoteInfo, so under the JavaBeans naming rules the property is
         * shippingNoteInfo; anything that binds by field name sees ShippingNoteInfo instead.
         */
        private List<ShippingNoteInfoBean> ShippingNoteInfo;

        public int getNst() {
            return nst;
        }

        public void setNst(int nst) {
            this.nst = nst;
        }

        public int getOst() {
            return ost;
        }

        public void setOst(int ost) {
            this.ost = ost;
        }

        public String getShipno() {
            return shipno;
        }

        public void setShipno(String shipno) {
            this.shipno = shipno;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNlcid() {
            return nlcid;
        }

        public void setNlcid(int nlcid) {
            this.nlcid = nlcid;
        }

        public String getVoicemsg() {
            return voicemsg;
        }

        public void setVoicemsg(String voicemsg) {
            this.voicemsg = voicemsg;
        }

        public int getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(int timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getCardsignbtnstr() {
            return cardsignbtnstr;
        }

        public void setCardsignbtnstr(String cardsignbtnstr) {
            this.cardsignbtnstr = cardsignbtnstr;
        }

        public int getS() {
            return s;
        }

        public void setS(int s) {
            this.s = s;
        }

        public Object getM() {
            return m;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        public List<ShippingNoteInfoBean> getShippingNoteInfo() {
            return ShippingNoteInfo;
        }

        /**
         * The parameter has the same capitalized name as the field, so the this qualifier is what
         * makes the assignment reach the field rather than the parameter.
         */
        public void setShippingNoteInfo(List<ShippingNoteInfoBean> ShippingNoteInfo) {
            this.ShippingNoteInfo = ShippingNoteInfo;
        }

        /**
         * Flat record for one lcarr entry that mixes int flags, double lat and lon, String fields
         * and seven Object-typed fields; none of the values is linked to or checked against
         * another.
         */
        public static class LcarrBean {
            private int lcid;
            private String cn;
            private Object n;
            private Object p;
            private int sn;
            private int lt;
            /**
             * edt, sdt and the two planttime fields are Object, while edtstr, sdtstr, longEdtstr,
             * longSdtstr and the plant strings are String; nothing keeps the Object and String
             * forms in step, so setting one leaves the others as they were.
             */
            private Object edt;
            private Object sdt;
            private String splantstr;
            private Object eplanttime;
            private Object splanttime;
            /**
             * Plain doubles default to 0.0, so an entry whose lat and lon were never set reads as
             * the point 0.0, 0.0 rather than as missing.
             */
            private double lat;
            private double lon;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;
            private String ads;
            /**
             * end, sta, isendenable and isstaenable are bare ints with no range check; any int,
             * including a negative one, is stored as given.
             */
            private int end;
            private int sta;
            private int isendenable;
            private int isstaenable;
            private String endstr;
            private int nlcidColor;
            private String stastr;
            private int evad;
            private int svad;
            /**
             * Capitalized field behind getStationNo and setStationNo, so its bean property name is
             * stationNo; like n and p, it is typed Object and needs a checked cast when read.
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

            public Object getN() {
                return n;
            }

            public void setN(Object n) {
                this.n = n;
            }

            public Object getP() {
                return p;
            }

            public void setP(Object p) {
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

            public Object getEplanttime() {
                return eplanttime;
            }

            public void setEplanttime(Object eplanttime) {
                this.eplanttime = eplanttime;
            }

            public Object getSplanttime() {
                return splanttime;
            }

            public void setSplanttime(Object splanttime) {
                this.splanttime = splanttime;
            }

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

            public String getEndstr() {
                return endstr;
            }

            public void setEndstr(String endstr) {
                this.endstr = endstr;
            }

            public int getNlcidColor() {
                return nlcidColor;
            }

            public void setNlcidColor(int nlcidColor) {
                this.nlcidColor = nlcidColor;
            }

            public String getStastr() {
                return stastr;
            }

            public void setStastr(String stastr) {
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

            public void setStationNo(Object StationNo) {
                this.StationNo = StationNo;
            }
        }

        /**
         * Holds four Strings only, each null until set; no check ties the start code to the end
         * code or tests the format of any value.
         */
        public static class ShippingNoteInfoBean {
            private String shippingNoteNumber;
            private String serialNumber;
            private String startCountrySubdivisionCode;
            private String endCountrySubdivisionCode;

            public String getShippingNoteNumber() {
                return shippingNoteNumber;
            }

            public void setShippingNoteNumber(String shippingNoteNumber) {
                this.shippingNoteNumber = shippingNoteNumber;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getStartCountrySubdivisionCode() {
                return startCountrySubdivisionCode;
            }

            public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
                this.startCountrySubdivisionCode = startCountrySubdivisionCode;
            }

            public String getEndCountrySubdivisionCode() {
                return endCountrySubdivisionCode;
            }

            public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
                this.endCountrySubdivisionCode = endCountrySubdivisionCode;
            }
        }
    }
}
