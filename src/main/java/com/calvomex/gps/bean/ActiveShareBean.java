package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * One share template of an activity: template id, title, text and logo; $drivername in title and text is filled in by the caller.
 */
public class ActiveShareBean implements Serializable {
    private String id;
    private String tit;
    private String ct;
    private String slogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSlogo() {
        return slogo;
    }

    public void setSlogo(String slogo) {
        this.slogo = slogo;
    }
}
