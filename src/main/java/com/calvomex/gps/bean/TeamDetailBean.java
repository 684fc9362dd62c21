/*
 * Holds one team-style record as plain state. The outer class keeps auth, the int s, the String m
 * and one nested DaBean. DaBean holds twenty-one fields of mixed int, double and String type, each
 * with a get/set pair. Neither class overrides toString, equals or hashCode, so printing or
 * comparing either one uses Object's defaults. Values pass through unchanged, with no validation
 * or conversion.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * Because no toString is overridden, logging this bean shows only its class name and hash, never
 * its fields.
 */
public class TeamDetailBean implements Serializable {

    /**
     * Stored as given. Null until setAuth is called.
     */
    private String auth;
    /**
     * Null until set. getDa returns the stored instance itself, so changes made through it alter
     * this bean.
     */
    private DaBean da;
    /**
     * Primitive, so an unset value reads 0.
     */
    private int s;
    private String m;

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

    /**
     * Serializable, so a TeamDetailBean with a non-null da can be serialized.
     */
    public static class DaBean implements Serializable {
        /**
         * fCt, cpCt, cpASc, tmId, vtId, Sta and tp are ints that default to 0, so an unset field
         * cannot be told apart from a real 0.
         */
        private int fCt;
        private int cpCt;
        /**
         * The only double in this class. cpASc next to it is an int, so any value read from cpASc
         * has no fractional part.
         */
        private double cpSc;
        private int cpASc;
        private String ctNa;
        private String ph;
        private String cpy;
        private String vtC;
        private int tmId;
        private int vtId;
        private String fC;
        private String tC;
        /**
         * Capitalised, unlike its neighbours, but its accessors are still getSta and setSta.
         */
        private int Sta;
        private int tp;
        private String vLn;
        private String vLd;
        private String vTp;
        private String rmk;
        private String cCty;
        private String cPath;
        private String tIntr;

        public String getCpy() {
            return cpy;
        }

        public void setCpy(String cpy) {
            this.cpy = cpy;
        }

        public int getTmId() {
            return tmId;
        }

        public void setTmId(int tmId) {
            this.tmId = tmId;
        }

        public int getVtId() {
            return vtId;
        }

        public void setVtId(int vtId) {
            this.vtId = vtId;
        }

        public int getCpCt() {
            return cpCt;
        }

        public void setCpCt(int cpCt) {
            this.cpCt = cpCt;
        }

        public double getCpSc() {
            return cpSc;
        }

        public void setCpSc(double cpSc) {
            this.cpSc = cpSc;
        }

        public int getCpASc() {
            return cpASc;
        }

        public void setCpASc(int cpASc) {
            this.cpASc = cpASc;
        }

        public String getCtNa() {
            return ctNa;
        }

        public void setCtNa(String ctNa) {
            this.ctNa = ctNa;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getVtC() {
            return vtC;
        }

        public void setVtC(String vtC) {
            this.vtC = vtC;
        }

        /**
         * The accessor capitalises the field's first letter, so fCt is read through getFCt. fC,
         * tC, vLn, vLd, vTp, cCty, cPath and tIntr follow the same pattern.
         */
        public int getFCt() {
            return fCt;
        }

        public void setFCt(int fCt) {
            this.fCt = fCt;
        }

        public String getFC() {
            return fC;
        }

        public void setFC(String fC) {
            this.fC = fC;
        }

        public String getTC() {
            return tC;
        }

        public void setTC(String tC) {
            this.tC = tC;
        }

        public int getSta() {
            return Sta;
        }

        /**
         * Here the parameter has the same name as the field, so this. is what makes the assignment
         * reach the field.
         */
        public void setSta(int Sta) {
            this.Sta = Sta;
        }

        public int getTp() {
            return tp;
        }

        public void setTp(int tp) {
            this.tp = tp;
        }

        public String getVLn() {
            return vLn;
        }

        public void setVLn(String vLn) {
            this.vLn = vLn;
        }

        public String getVLd() {
            return vLd;
        }

        public void setVLd(String vLd) {
            this.vLd = vLd;
        }

        public String getVTp() {
            return vTp;
        }

        public void setVTp(String vTp) {
            this.vTp = vTp;
        }

        public String getRmk() {
            return rmk;
        }

        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public String getCCty() {
            return cCty;
        }

        public void setCCty(String cCty) {
            this.cCty = cCty;
        }

        /**
         * Returns the stored String as is. It is null when never set.
         */
        public String getCPath() {
            return cPath;
        }

        public void setCPath(String cPath) {
            this.cPath = cPath;
        }

        public String getTIntr() {
            return tIntr;
        }

        public void setTIntr(String tIntr) {
            this.tIntr = tIntr;
        }
    }
}
