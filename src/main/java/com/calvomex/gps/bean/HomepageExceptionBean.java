/*
 * Mutable holder for five string values, each with a getter and setter that store and return it
 * unchanged; nothing is checked or derived.
 */
package com.calvomex.gps.bean;

public class HomepageExceptionBean {

    private String oid;


    private String lcid;
    /**
     * Starts as an empty string, so getDtstr returns "" rather than null until set; the other four
     * fields start null.
     */
    private String dtstr="";
    private String typename;
    private String sta;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }


}
