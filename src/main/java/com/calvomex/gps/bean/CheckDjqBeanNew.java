/*
 * Stores six string fields with plain get/set pairs and no logic. Each field is null until set,
 * and sta and tmstr are kept as text, so any status comparison or time parsing is left to the
 * caller.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * 名称：定金券信息
 */
public class CheckDjqBeanNew implements Serializable {

    private String gid;
    private String tpnm;
    private String pic;
    private String rmk;
    private String tmstr;
    private String sta;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTpnm() {
        return tpnm;
    }

    public void setTpnm(String tpnm) {
        this.tpnm = tpnm;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getTmstr() {
        return tmstr;
    }

    public void setTmstr(String tmstr) {
        this.tmstr = tmstr;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }
}
