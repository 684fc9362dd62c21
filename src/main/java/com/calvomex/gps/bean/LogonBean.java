/*
 * Holds forty-four mutable profile, vehicle, grade and status values, read and written through
 * getters and setters. Two accessors also touch Hawk key-value storage: getToken reads the
 * "token_key" entry and uses the token field only as its fallback, and setDriverPhone writes each
 * phone it receives under "phone_key". Hawk must therefore be initialised before either is called.
 * Most flags are strings with "0" defaults rather than booleans, and toString prints every field.
 */
package com.calvomex.gps.bean;

import com.orhanobut.hawk.Hawk;

public class LogonBean {


    private String driverID;
    private String driverName;
    private String driverPhone;
    private String regName;
    private String auditStatus;
    /**
     * No setter exists for this field; it serves as getToken's fallback and is what toString
     * prints.
     */
    private String token = "";
    /**
     * Starts as "", so getBeforeTime returns an empty string, not null, until set.
     */
    private String beforeTime = "";
    /**
     * These flags are strings defaulting to "0"; compare them with "0".equals(...) rather than ==,
     * since == compares references, not text.
     */
    private String HasRunningBill = "0"; // 是否有进行中的订单
    private String HasForceBill = "0"; // 是否有强制卸货订单
    private String ForceCompany = ""; // 强卸公司
    private String ForceReqNo = ""; // 强卸订单号
    /**
     * Also defaults to "0" rather than null, and surpervipno beside it defaults to "", so neither
     * getter returns null before a setter runs.
     */
    private String surpervip = "0";//是否认证成功VIP高端车主
    private String surpervipno="";//VIP高端车主卡号

    /**
     * carModel is an int that defaults to 0 and carModelName is a separate string; no code here
     * keeps the two in step, so change both together.
     */
    private int carModel;//车长编号
    private String vtpStr;//车型描述

    private String carModelName;//车长描述

    private String  carPlateNumber;//车牌号码


    /**
     * Example: a 9.6 m body is stored as 9600; an int covers lengths far beyond any body size.
     */
    private int carLengthInMm;//车身长度  单位毫米

    /**
     * Example: 30 t is 30,000,000 g; an int tops out at 2,147,483,647 g, about 2,147 t, so larger
     * figures or tonne-to-gram products above that overflow silently.
     */
    private int  carCarryInGram;//车身载重  单位克



    private String isvip;
    private String dNa;

    /**
     * UserVipType, smr, and the later isShuangjia, isJianguan, gouzao and dtp are ints that read 0
     * when never set, which looks the same as an explicit 0.
     */
    private int UserVipType;
    private int smr;
    /**
     * vLo and vLs are strings that start as "0"; their accessors are getvLo/setvLo and
     * getvLs/setvLs with a lower-case v.
     */
    private String vLo="0";
    private String vLs="0";

    /**
     * Unlike carLengthInMm these are strings with no unit stated in code, so any arithmetic needs
     * parsing, which fails on null or non-numeric text.
     */
    private String carWidth;
    private String carHeight;
    private String carCarryTiji;

    private int isShuangjia;
    private int isJianguan;
    private int gouzao;

    private String gradeValue;
    private String grade;
    private String gid;
    private String nextGrade;
    private String upgradeValue;
    private int dtp;



    /**
     * Starts as "", so getRealName is non-null until set to null.
     */
    private String realName="";   // 实名认证的姓名
    private String merchantId;

    private String hdbUserId;

    private String headUrl;

    /**
     * 股份数
     */
    private String profit;

    /**
     * 是否有股份
     */
    private String isdeposit;

    /**
     * 是否运营股
     */
    private String isrunning;

    public String getVtpStr() {
        return vtpStr;
    }

    public void setVtpStr(String vtpStr) {
        this.vtpStr = vtpStr;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getdNa() {
        return dNa;
    }

    public void setdNa(String dNa) {
        this.dNa = dNa;
    }

    public int getUserVipType() {
        return UserVipType;
    }

    public void setUserVipType(int userVipType) {
        UserVipType = userVipType;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getSurpervipno() {
        return surpervipno;
    }

    public void setSurpervipno(String surpervipno) {
        this.surpervipno = surpervipno;
    }

    public String getSurpervip() {
        return surpervip;
    }

    public void setSurpervip(String surpervip) {
        this.surpervip = surpervip;
    }

    public int getSmr() {
        return smr;
    }

    public void setSmr(int smr) {
        this.smr = smr;
    }

    public String getvLo() {
        return vLo;
    }

    public void setvLo(String vLo) {
        this.vLo = vLo;
    }

    public String getvLs() {
        return vLs;
    }

    public void setvLs(String vLs) {
        this.vLs = vLs;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getCarCarryTiji() {
        return carCarryTiji;
    }

    public void setCarCarryTiji(String carCarryTiji) {
        this.carCarryTiji = carCarryTiji;
    }

    public int getIsShuangjia() {
        return isShuangjia;
    }

    public void setIsShuangjia(int isShuangjia) {
        this.isShuangjia = isShuangjia;
    }

    public int getIsJianguan() {
        return isJianguan;
    }

    public void setIsJianguan(int isJianguan) {
        this.isJianguan = isJianguan;
    }

    public int getGouzao() {
        return gouzao;
    }

    public void setGouzao(int gouzao) {
        this.gouzao = gouzao;
    }

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    public String getIsrunning() {
        return isrunning;
    }

    public void setIsrunning(String isrunning) {
        this.isrunning = isrunning;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getIsdeposit() {
        return isdeposit;
    }

    public void setIsdeposit(String isdeposit) {
        this.isdeposit = isdeposit;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public int getCarModel() {
        return carModel;
    }

    public void setCarModel(int carModel) {
        this.carModel = carModel;
    }

    public int getCarLengthInMm() {
        return carLengthInMm;
    }

    public void setCarLengthInMm(int carLengthInMm) {
        this.carLengthInMm = carLengthInMm;
    }

    public int getCarCarryInGram() {
        return carCarryInGram;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into carCarryInGram,
     * in grams.
     */
    public void setCarCarryInGram(int carWeightInGram) {
        this.carCarryInGram = carWeightInGram;
    }

    /**
     * Fields starting with a capital (HasForceBill, ForceCompany, ForceReqNo, HasRunningBill,
     * UserVipType) still get standard accessors, so bean tools see hasForceBill, forceCompany and
     * so on.
     */
    public String getHasForceBill() {
        return HasForceBill;
    }

    public void setHasForceBill(String hasForceBill) {
        HasForceBill = hasForceBill;
    }

    public String getForceCompany() {
        return ForceCompany;
    }

    public void setForceCompany(String forceCompany) {
        ForceCompany = forceCompany;
    }

    public String getForceReqNo() {
        return ForceReqNo;
    }

    public void setForceReqNo(String forceReqNo) {
        ForceReqNo = forceReqNo;
    }

    public String getHasRunningBill() {
        return HasRunningBill;
    }

    public void setHasRunningBill(String hasRunningBill) {
        HasRunningBill = hasRunningBill;
    }

    public String getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    /**
     * Reads Hawk storage on each call: returns the value saved under "token_key", or the token
     * field ("" by default) when no entry exists, so a token saved elsewhere is seen at once.
     */
    public String getToken() {
        return Hawk.get("token_key", token);
    }



    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    /**
     * Besides setting the field, persists the phone under "phone_key" in Hawk on every call, so it
     * outlives this object; getDriverPhone still returns the field, not the stored value.
     */
    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
        Hawk.put("phone_key",driverPhone);
    }



    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getHdbUserId() {
        return hdbUserId;
    }

    public void setHdbUserId(String hdbUserId) {
        this.hdbUserId = hdbUserId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * grade, gid, nextGrade, upgradeValue and gradeValue are independent strings; no method here
     * derives one from another, so each must be set from its own source.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getNextGrade() {
        return nextGrade;
    }

    public void setNextGrade(String nextGrade) {
        this.nextGrade = nextGrade;
    }

    public String getUpgradeValue() {
        return upgradeValue;
    }

    public void setUpgradeValue(String upgradeValue) {
        this.upgradeValue = upgradeValue;
    }

    public String getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(String gradeValue) {
        this.gradeValue = gradeValue;
    }






    /**
     * Lists all forty-four fields, printing the raw token field rather than getToken's stored
     * value; a new field must be added here by hand to show up.
     */
    @Override
    public String toString() {
        return "LogonBean{" +
                "driverID='" + driverID + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", regName='" + regName + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", token='" + token + '\'' +
                ", beforeTime='" + beforeTime + '\'' +
                ", HasRunningBill='" + HasRunningBill + '\'' +
                ", HasForceBill='" + HasForceBill + '\'' +
                ", ForceCompany='" + ForceCompany + '\'' +
                ", ForceReqNo='" + ForceReqNo + '\'' +
                ", surpervip='" + surpervip + '\'' +
                ", surpervipno='" + surpervipno + '\'' +
                ", carModel=" + carModel +
                ", vtpStr='" + vtpStr + '\'' +
                ", carModelName='" + carModelName + '\'' +
                ", carLengthInMm=" + carLengthInMm +
                ", carCarryInGram=" + carCarryInGram +
                ", isvip='" + isvip + '\'' +
                ", dNa='" + dNa + '\'' +
                ", UserVipType=" + UserVipType +
                ", smr=" + smr +
                ", vLo='" + vLo + '\'' +
                ", vLs='" + vLs + '\'' +
                ", carWidth='" + carWidth + '\'' +
                ", carHeight='" + carHeight + '\'' +
                ", carCarryTiji='" + carCarryTiji + '\'' +
                ", isShuangjia=" + isShuangjia +
                ", isJianguan=" + isJianguan +
                ", gouzao=" + gouzao +
                ", carPlateNumber='" + carPlateNumber + '\'' +
                ", gradeValue='" + gradeValue + '\'' +
                ", grade='" + grade + '\'' +
                ", gid='" + gid + '\'' +
                ", nextGrade='" + nextGrade + '\'' +
                ", upgradeValue='" + upgradeValue + '\'' +
                ", dtp=" + dtp +
                ", realName='" + realName + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", hdbUserId='" + hdbUserId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", profit='" + profit + '\'' +
                ", isdeposit='" + isdeposit + '\'' +
                ", isrunning='" + isrunning + '\'' +
                '}';
    }
}
