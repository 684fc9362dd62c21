/*
 * Plain serializable holder for one record: an int field, nine String fields and a list of
 * ActiveShareBean entries, each reached through its getter and setter, with no validation or
 * derived values.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class ActiveBean implements Serializable {

    /**
     * Defaults to 0 when never set, which a reader cannot tell apart from a stored 0.
     */
    private int mid;
    private String cnt;
    private String tl;
    private String rk;
    private String spic;
    private String bpic;
    /**
     * spic1 and bpic1 are separate from spic and bpic, so setting one pair leaves the other
     * unchanged.
     */
    private String spic1;
    private String bpic1;
    private String acul;
    private String mark;
    /**
     * Java serialization of this bean also writes the list, so the list and every element must be
     * serializable at that moment or writing fails with NotSerializableException.
     */
    private List<ActiveShareBean> tplist;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getBpic() {
        return bpic;
    }

    public void setBpic(String bpic) {
        this.bpic = bpic;
    }

    public String getSpic1() {
        return spic1;
    }

    public void setSpic1(String spic1) {
        this.spic1 = spic1;
    }

    public String getBpic1() {
        return bpic1;
    }

    public void setBpic1(String bpic1) {
        this.bpic1 = bpic1;
    }

    public String getAcul() {
        return acul;
    }

    public void setAcul(String acul) {
        this.acul = acul;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<ActiveShareBean> getTplist() {
        return tplist;
    }

    public void setTplist(List<ActiveShareBean> tplist) {
        this.tplist = tplist;
    }
}
