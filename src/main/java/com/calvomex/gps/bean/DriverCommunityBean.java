/*
 * Holds one community post record, as the class Javadoc says, in twenty-nine String properties and
 * one int. Each property is reached only through a plain getter/setter pair that stores or returns
 * the reference as given, with no validation, parsing or derived values. The class implements
 * Serializable without declaring serialVersionUID, so the runtime derives the stream version from
 * the class structure. Adding, removing or retyping a field therefore changes that version, and
 * instances serialized before the change then fail to deserialize.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * 司机圈帖子实体类
 */

public class DriverCommunityBean implements Serializable{
    /**
     * Every field except themeid is a String that stays null until its setter runs, so any numeric
     * content is carried as text and callers must parse it, and handle null, themselves.
     */
    private String isvip;
    private String myTp;
    private String dpic;
    private String auds;
    private String vbid;
    private String isfr;
    private String tId;
    private String stp;
    private String ztcnt;
    private String tp;
    private String hPic;
    private String urls;
    private String drId;
    private String drNm;
    private String regN;
    private String loc;
    private String isl;
    private String isp;
    private String rk;
    private String tmnew;
    private String pCt;
    private String istop;
    private String isess;
    private String isprz;
    private String rpCt;
    /**
     * url and urls are independent fields: setting one leaves the other untouched, and nothing in
     * the class keeps them consistent.
     */
    private String url;
    private String rep;
    private String tit;
    private String grdid;
    /**
     * The only primitive field: it starts at 0 and can never be null, so an instance whose
     * setThemeid was never called cannot be told apart from one explicitly set to 0.
     */
    private int themeid;

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getMyTp() {
        return myTp;
    }

    public void setMyTp(String myTp) {
        this.myTp = myTp;
    }

    public String getDpic() {
        return dpic;
    }

    public void setDpic(String dpic) {
        this.dpic = dpic;
    }

    public String getAuds() {
        return auds;
    }

    public void setAuds(String auds) {
        this.auds = auds;
    }

    public String getVbid() {
        return vbid;
    }

    public void setVbid(String vbid) {
        this.vbid = vbid;
    }

    public String getIsfr() {
        return isfr;
    }

    public void setIsfr(String isfr) {
        this.isfr = isfr;
    }

    /**
     * The accessors for tId, hPic and pCt keep the field's lowercase first letter after get/set
     * (gettId, not getTId). Under the JavaBeans decapitalization rule gettId maps back to the
     * property tId, matching the field, while getTId would map to TId.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public String getZtcnt() {
        return ztcnt;
    }

    public void setZtcnt(String ztcnt) {
        this.ztcnt = ztcnt;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String gethPic() {
        return hPic;
    }

    public void sethPic(String hPic) {
        this.hPic = hPic;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public String getDrNm() {
        return drNm;
    }

    public void setDrNm(String drNm) {
        this.drNm = drNm;
    }

    public String getRegN() { return regN; }

    public void setRegN(String regN) { this.regN = regN; }

    public String getLoc() { return loc; }

    public void setLoc(String loc) { this.loc = loc; }

    public String getIsl() { return isl; }

    public void setIsl(String isl) { this.isl = isl; }

    public String getIsp() { return isp; }

    public void setIsp(String isp) { this.isp = isp; }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getTmnew() {
        return tmnew;
    }

    public void setTmnew(String tmnew) {
        this.tmnew = tmnew;
    }

    public String getpCt() {
        return pCt;
    }

    public void setpCt(String pCt) {
        this.pCt = pCt;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getIsess() {
        return isess;
    }

    public void setIsess(String isess) {
        this.isess = isess;
    }

    public String getIsprz() {
        return isprz;
    }

    public void setIsprz(String isprz) {
        this.isprz = isprz;
    }

    public String getRpCt() {
        return rpCt;
    }

    public void setRpCt(String rpCt) {
        this.rpCt = rpCt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRep() {
        return rep;
    }

    public void setRep(String rep) {
        this.rep = rep;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getGrdid() {
        return grdid;
    }

    public void setGrdid(String grdid) {
        this.grdid = grdid;
    }

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }
}
