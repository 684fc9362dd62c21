/*
 * Holds one envelope of an int s, strings m and auth, and a single nested DaBean carrying eighteen
 * string values. The envelope has the same s, m, auth and da layout as InvoiceOrderBean and
 * JiedanListBean, but here da is one object rather than a list. All members are plain getters and
 * setters with no checks, so callers fill it first and read it after.
 */
package com.calvomex.gps.bean;

public class InvoiceDetailBean {

    /**
     * As an int it reads 0 when never set, so an unset value cannot be told apart from a real 0.
     */
    private int s;
    private String m;
    private String auth;
    /**
     * Null until setDa runs, so calling getDa().getInvid() on an unfilled envelope throws
     * NullPointerException.
     */
    private DaBean da;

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

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    /**
     * Static nested, so it can be built without an outer instance as new
     * InvoiceDetailBean.DaBean(); it is a different type from InvoiceOrderBean.DaBean despite the
     * shared simple name, so imports must name the right one.
     */
    public static class DaBean {

        /**
         * The first four fields match InvoiceBean's invid, status, invmy and tm, but the two
         * classes share no supertype, so moving data between them means copying field by field.
         */
        private String invid;
        private String status;
        private String invmy;
        private String tm;
        /**
         * busurl/busauth, taxurl/taxauth and accturl/acctauth form three prefix pairs; the class
         * does not check that both halves of a pair are set.
         */
        private String busurl;
        private String busauth;
        private String taxurl;
        private String taxauth;
        private String accturl;
        private String acctauth;
        /**
         * Every DaBean field is a String, so any parsing or formatting is left to the caller.
         */
        private String recna;
        private String recph;
        private String recaddr;
        private String trackno;
        private String expressna;
        private String odrnum;
        private String tmlt;
        private String recarea;

        public String getInvid() {
            return invid;
        }

        public void setInvid(String invid) {
            this.invid = invid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getInvmy() {
            return invmy;
        }

        public void setInvmy(String invmy) {
            this.invmy = invmy;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public String getBusurl() {
            return busurl;
        }

        public void setBusurl(String busurl) {
            this.busurl = busurl;
        }

        public String getBusauth() {
            return busauth;
        }

        public void setBusauth(String busauth) {
            this.busauth = busauth;
        }

        public String getTaxurl() {
            return taxurl;
        }

        public void setTaxurl(String taxurl) {
            this.taxurl = taxurl;
        }

        public String getTaxauth() {
            return taxauth;
        }

        public void setTaxauth(String taxauth) {
            this.taxauth = taxauth;
        }

        public String getAccturl() {
            return accturl;
        }

        public void setAccturl(String accturl) {
            this.accturl = accturl;
        }

        public String getAcctauth() {
            return acctauth;
        }

        public void setAcctauth(String acctauth) {
            this.acctauth = acctauth;
        }

        public String getRecna() {
            return recna;
        }

        public void setRecna(String recna) {
            this.recna = recna;
        }

        public String getRecph() {
            return recph;
        }

        public void setRecph(String recph) {
            this.recph = recph;
        }

        public String getRecaddr() {
            return recaddr;
        }

        public void setRecaddr(String recaddr) {
            this.recaddr = recaddr;
        }

        public String getTrackno() {
            return trackno;
        }

        public void setTrackno(String trackno) {
            this.trackno = trackno;
        }

        public String getExpressna() {
            return expressna;
        }

        public void setExpressna(String expressna) {
            this.expressna = expressna;
        }

        public String getOdrnum() {
            return odrnum;
        }

        public void setOdrnum(String odrnum) {
            this.odrnum = odrnum;
        }

        public String getTmlt() {
            return tmlt;
        }

        public void setTmlt(String tmlt) {
            this.tmlt = tmlt;
        }

        public String getRecarea() {
            return recarea;
        }

        public void setRecarea(String recarea) {
            this.recarea = recarea;
        }
    }
}
