/*
 * Holds four string fields with plain get/set pairs and no logic; each is null until set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class ChongzhiBean implements Serializable {
    private String id;
    /**
     * punprc and giveprc are strings, so any arithmetic on them requires the caller to parse them
     * first and handle null or non-numeric text.
     */
    private String punprc;
    private String giveprc;
    private String dftp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPunprc() {
        return punprc;
    }

    public void setPunprc(String punprc) {
        this.punprc = punprc;
    }

    public String getGiveprc() {
        return giveprc;
    }

    public void setGiveprc(String giveprc) {
        this.giveprc = giveprc;
    }

    public String getDftp() {
        return dftp;
    }

    public void setDftp(String dftp) {
        this.dftp = dftp;
    }
}
