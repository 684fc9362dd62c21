/*
 * A mutable record of about twenty string fields plus a list of HomepageExceptionBean, all exposed
 * through getter/setter pairs with no conversion. Values the sample in the comment shows as
 * numbers, codes or times stay strings here, so any caller must parse them itself. Unlike every
 * other field, exceptionList starts as an empty ArrayList, so getExceptionList returns non-null
 * unless setExceptionList replaces it. The class is not Serializable, unlike several sibling
 * beans.
 */
package com.calvomex.gps.bean;

import java.util.ArrayList;

public class TujingdianBean {
    //    {
//        "id":16,
//            "cn":"起始点",
//            "sn":"停靠点2",
//            "edt":"2018-01-01 01:01",
//            "sdt":"2018-01-01 01:01",
//            "ads":"1",
//            "end":"0",
//            "sta":"2",
//            "evad":"0",
//            "svad":"0",
//            "vad":"0",
//            "splantstr":"2018-01-02 05:49",
//            "eplantstr":"2018-01-02 12:19",
//            "isendenable":"0",
//            "isstaenable":"0",
//            "edtstr":"2018-01-01",
//            "endstr":"19:51",
    private ArrayList<HomepageExceptionBean> exceptionList = new ArrayList<HomepageExceptionBean>();

    /**
     * Every scalar field is a String and defaults to null when never set. Comparisons such as
     * checking the sta code must use string equality, not numeric comparison, and must allow for
     * null.
     */
    private String id;
    private String cn;
    private String sn;
    private String edt;
    private String sdt;
    private String ads; //到达出发误差
    private String end;//到达完成误差
    private String sta;//起点状态 1 到达 2 未到达
    private String evad;//终点误差
    private String svad;
    private String vad;

    /**
     * The fields ending in str get no formatting here. Whatever text a setter receives is stored
     * and returned unchanged.
     */
    private String splantstr;
    private String eplantstr;
    private String isendenable;
    private String isstaenable;
    private String edtstr;
    private String endstr;
    private String stastr;
    /**
     * Kept as text. A caller must parse lat and lon before using them as coordinates, and a null
     * or non-numeric value fails at that parse, not here.
     */
    private String lat; // 纬度
    private String lon; // 经度
    private String sdtstr; //发车时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getEdt() {
        return edt;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getEvad() {
        return evad;
    }

    public void setEvad(String evad) {
        this.evad = evad;
    }

    public String getSvad() {
        return svad;
    }

    public void setSvad(String svad) {
        this.svad = svad;
    }

    public String getVad() {
        return vad;
    }

    public void setVad(String vad) {
        this.vad = vad;
    }

    public String getSplantstr() {
        return splantstr;
    }

    public void setSplantstr(String splantstr) {
        this.splantstr = splantstr;
    }

    public String getEplantstr() {
        return eplantstr;
    }

    public void setEplantstr(String eplantstr) {
        this.eplantstr = eplantstr;
    }

    public String getIsendenable() {
        return isendenable;
    }

    public void setIsendenable(String isendenable) {
        this.isendenable = isendenable;
    }

    public String getIsstaenable() {
        return isstaenable;
    }

    public void setIsstaenable(String isstaenable) {
        this.isstaenable = isstaenable;
    }

    public String getEdtstr() {
        return edtstr;
    }

    public void setEdtstr(String edtstr) {
        this.edtstr = edtstr;
    }

    public String getEndstr() {
        return endstr;
    }

    public void setEndstr(String endstr) {
        this.endstr = endstr;
    }

    public String getStastr() {
        return stastr;
    }

    public void setStastr(String stastr) {
        this.stastr = stastr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSdtstr() {
        return sdtstr;
    }

    public void setSdtstr(String sdtstr) {
        this.sdtstr = sdtstr;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this bean.
     */
    public ArrayList<HomepageExceptionBean> getExceptionList() {
        return exceptionList;
    }

    /**
     * Replaces the list reference outright. Passing null makes later getExceptionList calls return
     * null and drops the empty-list default.
     */
    public void setExceptionList(ArrayList<HomepageExceptionBean> exceptionList) {
        this.exceptionList = exceptionList;
    }
}
