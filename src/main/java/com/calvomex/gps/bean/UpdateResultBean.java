/*
 * A record mapped to the loc_updateresultbean table through the afinal sqlite annotations, holding
 * five int status values, a collecttime string and a remark. The no-argument constructor lets code
 * build an empty instance and fill it through setters. The seven-argument constructor sets every
 * field except id, which stays 0 unless setId is called. The class is also Serializable, with an
 * explicit version id.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "loc_updateresultbean")
public class UpdateResultBean implements Serializable {

    @Transient
    private static final long serialVersionUID = 7525123869540337867L;
    /**
     * Marks id as the identity, stored in column seq_id instead of a column named after the field.
     */
    @Id(column = "seq_id")
    private int id;

    private int appstatus;

    private int locationservicestatus;

    private int locationpermissionstatus; //位置访问权限

    private int iswhitelist;

    private int jumpmanager;

    /**
     * A plain string. No time format is enforced or checked here.
     */
    private String collecttime;

    private String remark;

    public UpdateResultBean() {
    }

    public UpdateResultBean(int appstatus, int locationservicestatus, int locationpermissionstatus, int iswhitelist, int jumpmanager, String collecttime, String remark) {
        this.appstatus = appstatus;
        this.locationservicestatus = locationservicestatus;
        this.locationpermissionstatus = locationpermissionstatus;
        this.iswhitelist = iswhitelist;
        this.jumpmanager = jumpmanager;
        this.collecttime = collecttime;
        this.remark = remark;
    }

    /**
     * A static accessor for the constant, returning the same value regardless of any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(int appstatus) {
        this.appstatus = appstatus;
    }

    public int getLocationservicestatus() {
        return locationservicestatus;
    }

    public void setLocationservicestatus(int locationservicestatus) {
        this.locationservicestatus = locationservicestatus;
    }

    public int getIswhitelist() {
        return iswhitelist;
    }

    public int getLocationpermissionstatus() {
        return locationpermissionstatus;
    }

    public void setLocationpermissionstatus(int locationpermissionstatus) {
        this.locationpermissionstatus = locationpermissionstatus;
    }

    public void setIswhitelist(int iswhitelist) {
        this.iswhitelist = iswhitelist;
    }

    public int getJumpmanager() {
        return jumpmanager;
    }

    public void setJumpmanager(int jumpmanager) {
        this.jumpmanager = jumpmanager;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Omits id, so two records that differ only in id print identically.
        return "UpdateResultBean{" +
                "appstatus=" + appstatus +
                ", locationservicestatus=" + locationservicestatus +
                ", locationpermissionstatus=" + locationpermissionstatus +
                ", iswhitelist=" + iswhitelist +
                ", jumpmanager=" + jumpmanager +
                ", collecttime='" + collecttime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
