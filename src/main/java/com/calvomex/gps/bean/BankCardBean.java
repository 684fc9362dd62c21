/*
 * Holds a card query response as String fields, including a response code and an error message,
 * with getters, setters and a toString that prints every field.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class BankCardBean implements Serializable {

    private String RespCode;
    private String ErrMsg;
    private String CardDetails;
    /**
     * Kept as a String, so the amount is not parsed or range-checked here.
     */
    private String AvaliableAmt;
    /**
     * HavePayPwd and pwdfre are also Strings, and nothing in this class limits them to particular
     * values.
     */
    private String HavePayPwd;
    private String pwdfre;

    public String getCardDetails() {
        return CardDetails;
    }

    public void setCardDetails(String cardDetails) {
        CardDetails = cardDetails;
    }

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String RespCode) {
        this.RespCode = RespCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public String getAvaliableAmt() {
        return AvaliableAmt;
    }

    public void setAvaliableAmt(String AvaliableAmt) {
        this.AvaliableAmt = AvaliableAmt;
    }

    public String getHavePayPwd() {
        return HavePayPwd;
    }

    public void setHavePayPwd(String HavePayPwd) {
        this.HavePayPwd = HavePayPwd;
    }

    public String getPwdfre() {
        return pwdfre;
    }

    public void setPwdfre(String pwdfre) {
        this.pwdfre = pwdfre;
    }

    @Override
    public String toString() {
        // Quotes RespCode, AvaliableAmt, HavePayPwd and pwdfre but not ErrMsg or CardDetails, so a
        // null in the quoted fields prints as 'null' and in the others as null.
        return "BankCardBean{" +
                "RespCode='" + RespCode + '\'' +
                ", ErrMsg=" + ErrMsg +
                ", CardDetails=" + CardDetails +
                ", AvaliableAmt='" + AvaliableAmt + '\'' +
                ", HavePayPwd='" + HavePayPwd + '\'' +
                ", pwdfre='" + pwdfre + '\'' +
                '}';
    }
}
