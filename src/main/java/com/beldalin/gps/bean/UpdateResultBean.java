/*
 * Row type for a local afinal SQLite table that records a snapshot of the app's location state. It
 * holds foreground or background, whether the location service and permission are on, whitelist
 * status and whether a manager screen was opened, each as a 0/1 int, plus a collection time string
 * and a remark. The full constructor fills every field except id, which maps to the seq_id column
 * and stays 0 until it is set.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * afinal stores rows in the table named here, so renaming the class does not move the data, while
 * field names serve as column names by default.
 */
@Table(name = "loc_updateresultbean")
public class UpdateResultBean implements Serializable {
    @Transient
    private static final long serialVersionUID = 7525123869540337867L;

    /**
     * Primary key column seq_id. A bean built with either constructor has id 0 until setId is
     * called.
     */
    @Id(column = "seq_id")
    private int id;
    private int appstatus;//登录状态，0置后台；1前台
    private int locationservicestatus;//定位服务是否开启 0 关闭；1开启
    private int locationpermissionstatus;//定位权限是否打开 0 关闭；1开启
    private int iswhitelist;//是否白名单： 0 否；1是
    private int jumpmanager;//是否进入管理器	0 否；1是
    private String collecttime;//采集时间	yyyy-MM -dd HH:mm:ss
    private String remark;//说明

    /**
     * Leaves every field at 0 or null; reflective mappers such as afinal build rows through a
     * no-arg constructor.
     */
    public UpdateResultBean() {
    }

    /**
     * Takes the flags in field order. Passing 1, 1, 0, 0, 0 means foreground, service on,
     * permission off, not whitelisted and manager not opened, as the field comments define.
     * Nothing checks that each flag is 0 or 1.
     */
    public UpdateResultBean(int appstatus, int locationservicestatus, int locationpermissionstatus, int iswhitelist, int jumpmanager, String collecttime, String remark) {
        this.appstatus = appstatus;
        this.locationservicestatus = locationservicestatus;
        this.locationpermissionstatus = locationpermissionstatus;
        this.iswhitelist = iswhitelist;
        this.jumpmanager = jumpmanager;
        this.collecttime = collecttime;
        this.remark = remark;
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

    /**
     * Leaves out id, so two rows with equal content but different seq_id values print the same.
     */
    @Override
    public String toString() {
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

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
