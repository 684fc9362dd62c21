/*
 * Holds one app-package version result as plain serializable fields plus a list of nested remark
 * entries, with no logic beyond getters and setters that store and return values as given.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class APKVersionBean implements Serializable {

    /**
     * An int, so it reads 0 until setStat is called, unlike the String fields, which start null.
     */
    private int stat;
    private String sVersion;
    private String mVersion;
    private String fPath;
    private String iPath;
    private String sz;
    private String msg;
    private List<RemarksBean> remarks;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getSVersion() {
        return sVersion;
    }

    public void setSVersion(String sVersion) {
        this.sVersion = sVersion;
    }

    public String getMVersion() {
        return mVersion;
    }

    public void setMVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getFPath() {
        return fPath;
    }

    public void setFPath(String fPath) {
        this.fPath = fPath;
    }

    public String getIPath() {
        return iPath;
    }

    public void setIPath(String iPath) {
        this.iPath = iPath;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes through it show
     * up in this bean; returns null if setRemarks was never called.
     */
    public List<RemarksBean> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<RemarksBean> remarks) {
        this.remarks = remarks;
    }

    /**
     * Serializable, so an APKVersionBean with a non-null remarks list can be serialized whether or
     * not the list is empty.
     */
    public static class RemarksBean implements Serializable {

        /**
         * Sole field of the nested type; it starts null until setRemark stores a value.
         */
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
