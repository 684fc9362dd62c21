/*
 * Holds five String fields for one banner entry, picurl, hoplink, hoptitle, jumptype and des,
 * whose setters store values unchecked.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String picurl;
    private String hoplink;
    private String hoptitle;
    /**
     * jumptype is a String, so whatever values callers compare it against are not enforced here;
     * like the other fields it starts null.
     */
    private String jumptype;
    private String des;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getHoplink() {
        return hoplink;
    }

    public void setHoplink(String hoplink) {
        this.hoplink = hoplink;
    }

    public String getHoptitle() {
        return hoptitle;
    }

    public void setHoptitle(String hoptitle) {
        this.hoptitle = hoptitle;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
