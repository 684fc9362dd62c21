/*
 * Holds a response of auth, an int s, a String m and a list of DaBean records. Each record is a
 * flat set of Line, Goods, Contract and timing texts, many money amounts, and status fields. Money
 * values are Strings except SumMoney, which is a double, so only that one can be used in
 * arithmetic without parsing. Nothing computes SumMoney from the other amounts or ties
 * OfferStatusStr or StatusStr to their int counterparts, and the list stays null until it is set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QuoteHistoryBean implements Serializable {

    private String auth;
    private int s;
    private String m;
    /**
     * Null until setDa runs; getDa returns this same list, so edits made through it change the
     * bean.
     */
    private List<DaBean> da;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Flat record: all 24 fields are Strings, ints or a double, with no nested objects and no
     * toString of its own.
     */
    public static class DaBean {

        private int Id;
        private String Line;
        private String Goods;
        private String Contract;
        private String DeliveryTime;
        /**
         * The amounts from here through ProfitPrice are text, so "100.5" and "100.50" are unequal
         * to equals, and any sum must parse them first.
         */
        private String OfferMoney;
        private String AdvanceMoney;
        private String ToMoney;
        private String ReceiptMoney;
        private String FixeSubsidyMoney;
        private String ProvisionalSubsidyMoney;
        private String ProfitPrice;
        /**
         * The only double amount; it starts at 0.0, and setting it neither reads nor updates the
         * String amounts.
         */
        private double SumMoney;
        private String OilCardMoney;
        private String OfferTime;
        /**
         * Stored as given; nothing in the class changes it over time.
         */
        private String CountDowm;
        /**
         * OfferStatus and OfferStatusStr, like Status and StatusStr, are set independently, so the
         * text matches the number only if the caller sets both consistently.
         */
        private int OfferStatus;
        private String OfferStatusStr;
        private int Status;
        /**
         * ReqId and Id are separate ints that default to 0, so an unset id and an actual 0 look
         * the same here.
         */
        private int ReqId;
        private String StatusStr;
        private String SubsidyPrice;
        private String Remark;
        private String SplitRlue;

        public int getId() {
            return Id;
        }

        /**
         * Setter parameters reuse the field names, so each assignment needs this. to reach the
         * field instead of the parameter.
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        public String getLine() {
            return Line;
        }

        public void setLine(String Line) {
            this.Line = Line;
        }

        public String getGoods() {
            return Goods;
        }

        public void setGoods(String Goods) {
            this.Goods = Goods;
        }

        public String getContract() {
            return Contract;
        }

        public void setContract(String Contract) {
            this.Contract = Contract;
        }

        public String getDeliveryTime() {
            return DeliveryTime;
        }

        public void setDeliveryTime(String DeliveryTime) {
            this.DeliveryTime = DeliveryTime;
        }

        public String getOfferMoney() {
            return OfferMoney;
        }

        public void setOfferMoney(String OfferMoney) {
            this.OfferMoney = OfferMoney;
        }

        public String getAdvanceMoney() {
            return AdvanceMoney;
        }

        public void setAdvanceMoney(String AdvanceMoney) {
            this.AdvanceMoney = AdvanceMoney;
        }

        public String getToMoney() {
            return ToMoney;
        }

        public void setToMoney(String ToMoney) {
            this.ToMoney = ToMoney;
        }

        public double getSumMoney() {
            return SumMoney;
        }

        public void setSumMoney(double SumMoney) {
            this.SumMoney = SumMoney;
        }

        public String getReceiptMoney() {
            return ReceiptMoney;
        }

        public void setReceiptMoney(String ReceiptMoney) {
            this.ReceiptMoney = ReceiptMoney;
        }

        public String getOilCardMoney() {
            return OilCardMoney;
        }

        public void setOilCardMoney(String OilCardMoney) {
            this.OilCardMoney = OilCardMoney;
        }

        public String getOfferTime() {
            return OfferTime;
        }

        public void setOfferTime(String OfferTime) {
            this.OfferTime = OfferTime;
        }

        public String getCountDowm() {
            return CountDowm;
        }

        public void setCountDowm(String CountDowm) {
            this.CountDowm = CountDowm;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getReqId() {
            return ReqId;
        }

        public void setReqId(int ReqId) {
            this.ReqId = ReqId;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String StatusStr) {
            this.StatusStr = StatusStr;
        }

        public String getSubsidyPrice() {
            return SubsidyPrice;
        }

        public void setSubsidyPrice(String SubsidyPrice) {
            this.SubsidyPrice = SubsidyPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getOfferStatus() {
            return OfferStatus;
        }

        public void setOfferStatus(int OfferStatus) {
            this.OfferStatus = OfferStatus;
        }

        public String getOfferStatusStr() {
            return OfferStatusStr;
        }

        public void setOfferStatusStr(String OfferStatusStr) {
            this.OfferStatusStr = OfferStatusStr;
        }

        public String getSplitRlue() {
            return SplitRlue;
        }

        public void setSplitRlue(String SplitRlue) {
            this.SplitRlue = SplitRlue;
        }

        public String getFixeSubsidyMoney() {
            return FixeSubsidyMoney;
        }

        public void setFixeSubsidyMoney(String FixeSubsidyMoney) {
            this.FixeSubsidyMoney = FixeSubsidyMoney;
        }

        public String getProvisionalSubsidyMoney() {
            return ProvisionalSubsidyMoney;
        }

        public void setProvisionalSubsidyMoney(String ProvisionalSubsidyMoney) {
            this.ProvisionalSubsidyMoney = ProvisionalSubsidyMoney;
        }

        public String getProfitPrice() {
            return ProfitPrice;
        }

        /**
         * Unlike the other setters here, this parameter is lowercase, so the bare field name
         * already refers to the field.
         */
        public void setProfitPrice(String profitPrice) {
            ProfitPrice = profitPrice;
        }
    }
}
