/*
 * Holds five string fields and an int tp behind plain accessors, plus an isChecked flag that
 * starts false and uses the boolean isX/setX accessor style instead of getX.
 */
package com.calvomex.gps.bean;

public class UnGiftBean {

    private String redid;
    private String redna;
    private String reason;
    private String etm;
    private String tm;
    private int tp;

    public String getEtm() {
        return etm;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getRedid() {
        return redid;
    }

    public void setRedid(String redid) {
        this.redid = redid;
    }

    public String getRedna() {
        return redna;
    }

    public void setRedna(String redna) {
        this.redna = redna;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * The method and the field are both named isChecked. Java keeps methods and fields in separate
     * namespaces, so this compiles and returns the field.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Declared after its accessors. Declaration order has no effect here because the field has no
     * initializer and defaults to false.
     */
    private boolean isChecked;
}
