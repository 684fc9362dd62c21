/*
 * Carries one transaction record's values as Strings, with one getter and one setter per field and
 * no parsing or checks.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class AccInfoBean implements Serializable {

    /**
     * The fields start with a capital letter, so each setter can assign them without this, because
     * the lower-case parameter name does not hide the field.
     */
    private String InOrExp;
    private String TransState;
    private String TransName;
    /**
     * Stored as plain text; no date format is enforced here.
     */
    private String TransTime;
    /**
     * Kept as text, so any numeric use of the amount needs parsing by the caller.
     */
    private String TransAmt;
    private String PayNo;
    private String ReMarkMsg;

    public String getInOrExp() {
        return InOrExp;
    }

    public void setInOrExp(String inOrExp) {
        InOrExp = inOrExp;
    }

    public String getTransState() {
        return TransState;
    }

    public void setTransState(String transState) {
        TransState = transState;
    }

    public String getTransName() {
        return TransName;
    }

    public void setTransName(String transName) {
        TransName = transName;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }

    public String getTransAmt() {
        return TransAmt;
    }

    public void setTransAmt(String transAmt) {
        TransAmt = transAmt;
    }

    public String getPayNo() {
        return PayNo;
    }

    public void setPayNo(String payNo) {
        PayNo = payNo;
    }

    public String getReMarkMsg() {
        return ReMarkMsg;
    }

    public void setReMarkMsg(String reMarkMsg) {
        ReMarkMsg = reMarkMsg;
    }
}
