/*
 * Holds six text values, each with a getter and setter and nothing else; with no toString
 * declared, printing an instance gives Object's default class-name-and-hash text.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class GetYunfeiBean implements Serializable {
    private String LineName;
    private String TransNo;
    private String OrderNo;
    private String TransTime;
    /**
     * TransAmt stays a String, so any sum or comparison of amounts needs parsing by the caller; a
     * null or non-numeric value is stored as given.
     */
    private String TransAmt;
    private String CashOutState ;

    public String getTransNo() {
        return TransNo;
    }

    public void setTransNo(String transNo) {
        TransNo = transNo;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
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

    public String getCashOutState() {
        return CashOutState;
    }

    public void setCashOutState(String cashOutState) {
        CashOutState = cashOutState;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }
}
