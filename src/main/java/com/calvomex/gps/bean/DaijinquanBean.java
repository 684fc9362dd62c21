/*
 * Wraps a reply that carries an auth string, an int status, a message and a list of records made
 * only of plain strings. The outer object and the record type are both Serializable, so the whole
 * reply can go through Java serialization. toString covers status, message and list but leaves
 * auth out.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class DaijinquanBean implements Serializable {

    /**
     * Left out of toString, so logging this object does not show it.
     */
    private String auth;
    /**
     * An int here, unlike the String status in the other reply beans of this package, so
     * comparisons use == rather than equals.
     */
    private int s;
    private String m;
    /**
     * Null until set. The list is returned as stored, not copied.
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

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    @Override
    public String toString() {
        // With s=0, m set to "ok" and no list, this prints DaijinquanBean{s=0, m='ok', da=null}.
        return "DaijinquanBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Every field is a String, even those whose names end in num or start with is. Callers
     * therefore compare or parse them as text, for example checking isuse with equals rather than
     * as a boolean.
     */
    public static class DaBean implements Serializable {

        private String redid;
        private String goodtypename;
        private String goodtype;
        private String goodtypenum;
        private String unit;
        private String goodtypedesc;
        private String reason;
        private String etmdesc;
        private String ruledesc;
        private String redname;
        private String isuse;

        public String getGoodtypename() {
            return goodtypename;
        }

        public void setGoodtypename(String goodtypename) {
            this.goodtypename = goodtypename;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getGoodtypedesc() {
            return goodtypedesc;
        }

        public void setGoodtypedesc(String goodtypedesc) {
            this.goodtypedesc = goodtypedesc;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getEtmdesc() {
            return etmdesc;
        }

        public void setEtmdesc(String etmdesc) {
            this.etmdesc = etmdesc;
        }

        public String getRuledesc() {
            return ruledesc;
        }

        public void setRuledesc(String ruledesc) {
            this.ruledesc = ruledesc;
        }

        public String getRedname() {
            return redname;
        }

        public void setRedname(String redname) {
            this.redname = redname;
        }

        public String getRedid() {
            return redid;
        }

        public void setRedid(String redid) {
            this.redid = redid;
        }

        public String getGoodtype() {
            return goodtype;
        }

        public void setGoodtype(String goodtype) {
            this.goodtype = goodtype;
        }

        public String getGoodtypenum() {
            return goodtypenum;
        }

        public void setGoodtypenum(String goodtypenum) {
            this.goodtypenum = goodtypenum;
        }

        public String getIsuse() {
            return isuse;
        }

        public void setIsuse(String isuse) {
            this.isuse = isuse;
        }

        @Override
        public String toString() {
            // Prints all eleven fields in declaration order, each in single quotes, so a null
            // field shows as 'null', as in redid='null'.
            return "DaBean{" +
                    "redid='" + redid + '\'' +
                    ", goodtypename='" + goodtypename + '\'' +
                    ", goodtype='" + goodtype + '\'' +
                    ", goodtypenum='" + goodtypenum + '\'' +
                    ", unit='" + unit + '\'' +
                    ", goodtypedesc='" + goodtypedesc + '\'' +
                    ", reason='" + reason + '\'' +
                    ", etmdesc='" + etmdesc + '\'' +
                    ", ruledesc='" + ruledesc + '\'' +
                    ", redname='" + redname + '\'' +
                    ", isuse='" + isuse + '\'' +
                    '}';
        }
    }
}
