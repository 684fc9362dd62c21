/*
 * Serializable holder for one bank account record, with 27 String fields, an int SysNo and a
 * boolean isSelected, read and written through plain getters and setters. Several names differ
 * only in case, such as BankId and BankID or BranchName and branchName; Java treats each pair as
 * two separate fields, so writing one never changes the other. Every String field starts null,
 * SysNo starts at 0 and isSelected at false.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class BsBanksBean implements Serializable {

    /**
     * An int, so a record whose SysNo was never set reads 0.
     */
    private int SysNo;
    /**
     * IsMy and IsValid are Strings rather than booleans, so any yes or no meaning depends on the
     * stored text; nothing here restricts their values.
     */
    private String IsMy;
    private String BankAcctId;
    private String BankName;
    private String BankId;
    private String BankProvId;
    private String BankProvName;
    private String BankAreaId;
    private String BankAreaName;
    /**
     * Kept as a String, so leading zeros and long digit runs are preserved with no risk of numeric
     * overflow.
     */
    private String CardNumber;
    private String ObjId;
    private String Status;
    private String BankAcctName;
    private String BankIdCard;
    private String BranchName;
    private String BankPhone;
    private String BankID;
    private String IdCard;
    private String IsValid;
    private String ObjType;
    private String CreatedTime;
    private String bankRname;
    private String bankRcode;
    private String bankCity;
    private String bankCityCode;
    private String userName;//账户名等同于开户名
    private String branchName;//开户支行是必传项
    private String bankNo;
    /**
     * Starts false and, because it is not transient, is written along with the data fields when
     * the bean is serialized.
     */
    private boolean isSelected = false;

    public int getSysNo() {
        return SysNo;
    }

    public void setSysNo(int sysNo) {
        SysNo = sysNo;
    }

    public String getBankAcctId() {
        return BankAcctId;
    }

    public void setBankAcctId(String bankAcctId) {
        BankAcctId = bankAcctId;
    }

    public String getBankPhone() {
        return BankPhone;
    }

    public void setBankPhone(String bankPhone) {
        BankPhone = bankPhone;
    }

    public String getIsMy() {
        return IsMy;
    }

    public void setIsMy(String isMy) {
        IsMy = isMy;
    }

    public String getBankIdCard() {
        return BankIdCard;
    }

    public void setBankIdCard(String bankIdCard) {
        BankIdCard = bankIdCard;
    }

    /**
     * Reads the capitalised BranchName field, not the lower-case branchName declared further up.
     */
    public String getBranchName() {
        return BranchName;
    }

    /**
     * The parameter has exactly the field's name, so this. is required; without it the assignment
     * would write the parameter to itself.
     */
    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }


    /**
     * userName and bankNo are lower-case fields with this-qualified setters, unlike the
     * capitalised fields, whose setters assign by bare name.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }


    public String getBankRname() {
        return bankRname;
    }

    public void setBankRname(String bankRname) {
        this.bankRname = bankRname;
    }

    public String getBankRcode() {
        return bankRcode;
    }

    public void setBankRcode(String bankRcode) {
        this.bankRcode = bankRcode;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getBankCityCode() {
        return bankCityCode;
    }

    public void setBankCityCode(String bankCityCode) {
        this.bankCityCode = bankCityCode;
    }

    /**
     * Named isSelected with the setter setSelected, the usual JavaBeans form for a boolean
     * property called selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBankAcctName() {
        return BankAcctName;
    }

    public void setBankAcctName(String bankAcctName) {
        BankAcctName = bankAcctName;
    }

    public String getBankAreaId() {
        return BankAreaId;
    }

    public void setBankAreaId(String bankAreaId) {
        BankAreaId = bankAreaId;
    }

    public String getBankAreaName() {
        return BankAreaName;
    }

    public void setBankAreaName(String bankAreaName) {
        BankAreaName = bankAreaName;
    }

    /**
     * getBankID and getBankId read different fields, so which one to call depends on which field
     * the data was stored in.
     */
    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankProvId() {
        return BankProvId;
    }

    public void setBankProvId(String bankProvId) {
        BankProvId = bankProvId;
    }

    public String getBankProvName() {
        return BankProvName;
    }

    public void setBankProvName(String bankProvName) {
        BankProvName = bankProvName;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getObjId() {
        return ObjId;
    }

    public void setObjId(String objId) {
        ObjId = objId;
    }

    public String getObjType() {
        return ObjType;
    }

    public void setObjType(String objType) {
        ObjType = objType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
