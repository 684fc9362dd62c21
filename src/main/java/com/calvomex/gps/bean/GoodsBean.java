/*
 * Holds eighteen String fields and two int fields that are set and read only through plain
 * accessors; nothing is parsed, checked or printed, so each value comes back exactly as it was
 * set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    private String cpn;//电话号码
    private String cn; //联系人
    private String ctm;//创建时间
    /**
     * These true/false flags are text, not booleans, so a reader has to compare strings;
     * Boolean.parseBoolean gives false for null or for any text other than true, ignoring case.
     */
    private String isgt;//是否是高速单 true 高速 false 其他
    private String isct;//是否时宽城单 true 宽城 false 其他
    /**
     * prc and wt are text as well, so the bean accepts any string, including empty or non-numeric
     * ones, and arithmetic needs parsing first.
     */
    private String prc;//金额

    private String fc;//出发地点
    private String tc;//目的地
    private String ginfo;//货物描述
    private String gn;//货物名称
    private String vt;//车型
    private String vl;//车长
    private String wt;//货物重量
    private String rk;//路况
    private String loadtm;//装货时间
    private String tp;//日期
    private String p;//标签
    private String rqid;

    /**
     * isgrab and offertp are ints that default to 0 when never set; in GrabOrderBean.DaBean the
     * same names are Strings, so moving a value between the two beans needs a conversion such as
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private int isgrab;
    private int offertp;

    public int getOffertp() {
        return offertp;
    }

    public void setOffertp(int offertp) {
        this.offertp = offertp;
    }

    public int getIsgrab() {
        return isgrab;
    }

    public void setIsgrab(int isgrab) {
        this.isgrab = isgrab;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }


    public String getRqid() {
        return rqid;
    }

    public void setRqid(String rqid) {
        this.rqid = rqid;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getGinfo() {
        return ginfo;
    }

    public void setGinfo(String ginfo) {
        this.ginfo = ginfo;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getLoadtm() {
        return loadtm;
    }

    public void setLoadtm(String loadtm) {
        this.loadtm = loadtm;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    public String getIsgt() {
        return isgt;
    }

    public void setIsgt(String isgt) {
        this.isgt = isgt;
    }

    public String getIsct() {
        return isct;
    }

    public void setIsct(String isct) {
        this.isct = isct;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }


    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }


}
