/*
 * Mutable holder for four strings, invid, status, invmy and tm, each stored and returned unchanged
 * by its setter and getter; all start null and nothing is validated.
 */
package com.calvomex.gps.bean;

public class InvoiceBean {

    private String invid;
    private String status;
    private String invmy;
    private String tm;

    public String getInvid() {
        return invid;
    }

    public void setInvid(String invid) {
        this.invid = invid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvmy() {
        return invmy;
    }

    public void setInvmy(String invmy) {
        this.invmy = invmy;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
