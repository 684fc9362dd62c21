/*
 * Holds an envelope of an int s, strings m and auth, and a list of DaBean items; each item carries
 * five strings plus a boolean isChecked, all with plain getters and setters.
 */
package com.calvomex.gps.bean;

import java.util.List;

public class InvoiceOrderBean {

    private int s;
    private String m;
    private String auth;
    /**
     * Null until setDa runs, and the list is stored as given rather than copied, so changes made
     * through getDa() show in this bean.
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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    public static class DaBean {

        private String oid;
        private String fc;
        private String tc;
        private String sdmy;
        private String tm;
        /**
         * Defaults to false; its accessors are isChecked() and setChecked(), so JavaBeans-style
         * tools see a property named checked, not isChecked.
         */
        private boolean isChecked;


        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getFc() {
            return fc;
        }

        public void setFc(String fc) {
            this.fc = fc;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getSdmy() {
            return sdmy;
        }

        public void setSdmy(String sdmy) {
            this.sdmy = sdmy;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
