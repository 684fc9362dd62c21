/*
 * Holds one item as a set of string fields plus an ArrayList of TujingdianBean entries, each set
 * and read through plain accessors with no checks. Unlike the top-level beans beside it, it does
 * not implement Serializable.
 */
package com.calvomex.gps.bean;

import java.util.ArrayList;

public class NewMybillItemBean {

    private String oid;
    private String ono;
    private String vn;
    private String trailervn;
    private String dt;
    private String cpn;
    private String sta;
    private String nst;
    private String skpi;
    /**
     * OrderStatus and OrderDriverScore begin with a capital, so their setters assign them without
     * this; the lowercase parameter names do not shadow them.
     */
    private String OrderStatus;
    private String iss;
    private String lcid;
    /**
     * Every field except the list is a String, so any numeric or status value arrives as text and
     * is never parsed inside this class.
     */
    private String OrderDriverScore;
    /**
     * Package-private rather than private, so classes in com.calvomex.gps.bean can reach it without
     * the accessors. It is typed ArrayList rather than List, so setList accepts only ArrayList
     * instances.
     */
    ArrayList<TujingdianBean> list;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOno() {
        return ono;
    }

    public void setOno(String ono) {
        this.ono = ono;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getNst() {
        return nst;
    }

    public void setNst(String nst) {
        this.nst = nst;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getTrailervn() {
        return trailervn;
    }

    public void setTrailervn(String trailervn) {
        this.trailervn = trailervn;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getSkpi() {
        return skpi;
    }

    public void setSkpi(String skpi) {
        this.skpi = skpi;
    }

    /**
     * Returns the stored ArrayList itself, or null if setList was never called; changes made
     * through it reach this bean.
     */
    public ArrayList<TujingdianBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's ArrayList reference, so the bean and the caller share one list.
     */
    public void setList(ArrayList<TujingdianBean> list) {
        this.list = list;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderDriverScore() {
        return OrderDriverScore;
    }

    public void setOrderDriverScore(String orderDriverScore) {
        OrderDriverScore = orderDriverScore;
    }
}
