/*
 * Serializable holder of eight string fields read and written through plain accessors; every value
 * is null until assigned. Six of the fields have a getter and setter pair, and the other two have
 * only getters.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class WxLogonInfoBean implements Serializable {
    private String s;
    private String sta;
    private String tk;
    private String ph;
    private String openId;
    private String m;
    private String appsecurity;
    private String sendercode;
    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public String getTk() {
        return tk;
    }


    public void setTk(String tk) {
        this.tk = tk;
    }
    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    /**
     * No setter is declared for this field or for sendercode, so nothing in this class assigns
     * them; both getters return whatever the fields hold, which is null by default.
     */
    public String getAppsecurity() {
        return appsecurity;
    }

    public String getSendercode() {
        return sendercode;
    }
}
