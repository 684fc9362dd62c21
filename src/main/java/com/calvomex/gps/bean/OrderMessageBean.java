/*
 * Holds an outer record of String auth, int s and String m, plus a single nested DaBean with 23
 * scalar fields, 16 ints and 7 Strings. Each accessor is a plain get or set with no validation,
 * conversion or cross-field rule, so an object reflects exactly the last values written. Both
 * classes implement Serializable without a serialVersionUID, so any field change alters the serial
 * identifier Java derives for them.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class OrderMessageBean implements Serializable {
    private String auth;
    private int s;
    private String m;
    /**
     * Null until setDa runs; none of the nested values can be reached through this object before
     * then.
     */
    private DaBean da;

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

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    /**
     * Static nested class with only int and String fields, so it has no lists or Object-typed
     * values to cast; its ints default to 0 and its Strings to null.
     */
    public static class DaBean implements Serializable {
        private String orderno;
        private int objid;
        private int tim;
        private int soc;
        private int oc;
        private int wc;
        private int msgc;
        private String vt;
        private String vl;
        /**
         * A raw int; no constants or range limit what setSta accepts.
         */
        private int sta;
        /**
         * prc is an int here, while OrderSourceBean.DaBean declares a field of the same name as
         * String, so moving a value between the two needs explicit parsing or formatting.
         */
        private int prc;
        private String fcn;
        private String tcn;
        private int hr;
        private String sostr;
        private int expce;
        /**
         * An int rather than a boolean, so any int value is stored; code that tests it must decide
         * itself how values other than 0 and 1 are treated.
         */
        private int isupgrad;
        private int gradid;
        private int ws;
        private int sic;
        private int wdc;
        private String upmsg;
        /**
         * wdcid and wdc are separate ints, and no link between them is enforced.
         */
        private int wdcid;

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public int getObjid() {
            return objid;
        }

        public void setObjid(int objid) {
            this.objid = objid;
        }

        public int getTim() {
            return tim;
        }

        public void setTim(int tim) {
            this.tim = tim;
        }

        public int getSoc() {
            return soc;
        }

        public void setSoc(int soc) {
            this.soc = soc;
        }

        public int getOc() {
            return oc;
        }

        public void setOc(int oc) {
            this.oc = oc;
        }

        public int getWc() {
            return wc;
        }

        public void setWc(int wc) {
            this.wc = wc;
        }

        public int getMsgc() {
            return msgc;
        }

        public void setMsgc(int msgc) {
            this.msgc = msgc;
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

        public int getSta() {
            return sta;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public int getPrc() {
            return prc;
        }

        public void setPrc(int prc) {
            this.prc = prc;
        }

        public String getFcn() {
            return fcn;
        }

        public void setFcn(String fcn) {
            this.fcn = fcn;
        }

        public String getTcn() {
            return tcn;
        }

        public void setTcn(String tcn) {
            this.tcn = tcn;
        }

        public int getHr() {
            return hr;
        }

        public void setHr(int hr) {
            this.hr = hr;
        }

        public String getSostr() {
            return sostr;
        }

        public void setSostr(String sostr) {
            this.sostr = sostr;
        }

        public int getExpce() {
            return expce;
        }

        public void setExpce(int expce) {
            this.expce = expce;
        }

        public int getIsupgrad() {
            return isupgrad;
        }

        public void setIsupgrad(int isupgrad) {
            this.isupgrad = isupgrad;
        }

        public int getGradid() {
            return gradid;
        }

        public void setGradid(int gradid) {
            this.gradid = gradid;
        }

        public int getWs() {
            return ws;
        }

        public void setWs(int ws) {
            this.ws = ws;
        }

        public int getSic() {
            return sic;
        }

        public void setSic(int sic) {
            this.sic = sic;
        }

        public int getWdc() {
            return wdc;
        }

        public void setWdc(int wdc) {
            this.wdc = wdc;
        }

        public String getUpmsg() {
            return upmsg;
        }

        public void setUpmsg(String upmsg) {
            this.upmsg = upmsg;
        }

        public int getWdcid() {
            return wdcid;
        }

        public void setWdcid(int wdcid) {
            this.wdcid = wdcid;
        }
    }
}
