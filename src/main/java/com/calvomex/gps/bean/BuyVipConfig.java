/*
 * Holds membership purchase options: the top level holds s, m and a list of Da entries, each Da
 * holds a list of Price options, and toString descends through all three levels. Only the price
 * field has a Gson SerializedName annotation; under Gson's default naming, the other fields map by
 * their exact declared names, including capitalised ones such as MemberDay. Da and Price each
 * carry a public boolean selection flag next to the values read from data, and each also has its
 * own DefaultSelected and MemberType.
 */
package com.calvomex.gps.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BuyVipConfig implements Serializable {

    /**
     * These fields have no access modifier, so any class in com.calvomex.gps.bean can read and
     * write s, m and da directly as well as through the accessors.
     */
    String s;
    String m;
    List<Da> da;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<Da> getDa() {
        return da;
    }

    public void setDa(List<Da> da) {
        this.da = da;
    }

    @Override
    public String toString() {
        return "BuyVipConfig{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {

        /**
         * Gson fills this list from a JSON key named either price or Price, and writes it back out
         * under price.
         */
        @SerializedName(value = "price", alternate = "Price")
        List<Price> price;
        String MemberDay;
        String OrderNum;
        String Remark;
        int MemberType;
        String MemberName;
        /**
         * An int, while isDSelected next to it is a boolean; the two are separate, and nothing in
         * this class copies one into the other.
         */
        int DefaultSelected;
        /**
         * Public and not transient, so Gson and Java serialization both write it alongside the
         * data fields; it starts false.
         */
        public boolean isDSelected;

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public boolean isDSelected() {
            return isDSelected;
        }

        public void setDSelected(boolean DSelected) {
        }

        public List<Price> getPrice() {
            return price;
        }

        public void setPrice(List<Price> price) {
            this.price = price;
        }

        public String getMemberDay() {
            return MemberDay;
        }

        public void setMemberDay(String memberDay) {
            MemberDay = memberDay;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        @Override
        public String toString() {
            // Prints the price list through each Price.toString, so one Da prints every option it
            // holds.
            return "Da{" +
                    "price=" + price +
                    ", MemberDay='" + MemberDay + '\'' +
                    ", OrderNum='" + OrderNum + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", MemberType=" + MemberType +
                    ", MemberName='" + MemberName + '\'' +
                    ", DefaultSelected=" + DefaultSelected +
                    ", isDSelected=" + isDSelected +
                    '}';
        }
    }

    public static class Price implements Serializable {

        /**
         * Doubles hold decimal prices only approximately, so sums can pick up rounding: 0.1 + 0.2
         * gives 0.30000000000000004, and exact equality checks on prices can fail.
         */
        double OriginalPrice;//原价
        double MemberPrice;//会员价
        String ExpiredDay;//名称
        String NumText;//到期时间

        int DefaultSelected;
        String DefaultRecommendedText;
        String Explain;
        int SkuId;
        /**
         * Stored as ints rather than booleans, so each flag holds whatever number the data gives;
         * nothing here limits it to 0 or 1.
         */
        int IsUseVoucher;//是否使用卡券
        int IsUseBalances;//是否使用余额
        /**
         * Starts false, can be changed through setPSelect or directly, and is written out on
         * serialization like the data fields.
         */
        public boolean isPSelect = false;
        int MemberType;

        public boolean isPSelect() {
            return isPSelect;
        }

        public void setPSelect(boolean PSelect) {
            isPSelect = PSelect;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            OriginalPrice = originalPrice;
        }

        public double getMemberPrice() {
            return MemberPrice;
        }

        public void setMemberPrice(double memberPrice) {
            MemberPrice = memberPrice;
        }

        public String getExpiredDay() {
            return ExpiredDay;
        }

        public void setExpiredDay(String expiredDay) {
            ExpiredDay = expiredDay;
        }

        public String getNumText() {
            return NumText;
        }

        public void setNumText(String numText) {
            NumText = numText;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String defaultRecommendedText) {
            DefaultRecommendedText = defaultRecommendedText;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setSkuId(int skuId) {
            SkuId = skuId;
        }

        public int getIsUseVoucher() {
            return IsUseVoucher;
        }

        public void setIsUseVoucher(int isUseVoucher) {
            IsUseVoucher = isUseVoucher;
        }

        public int getIsUseBalances() {
            return IsUseBalances;
        }

        /**
         * The parameter has exactly the field's name, so this. is required for the assignment to
         * reach the field.
         */
        public void setIsUseBalances(int IsUseBalances) {
            this.IsUseBalances = IsUseBalances;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        @Override
        public String toString() {
            // Prints all twelve Price fields and quotes the four String ones.
            return "Price{" +
                    "OriginalPrice=" + OriginalPrice +
                    ", MemberPrice=" + MemberPrice +
                    ", ExpiredDay='" + ExpiredDay + '\'' +
                    ", NumText='" + NumText + '\'' +
                    ", DefaultSelected=" + DefaultSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", SkuId=" + SkuId +
                    ", IsUseVoucher=" + IsUseVoucher +
                    ", IsUseBalances=" + IsUseBalances +
                    ", isPSelect=" + isPSelect +
                    ", MemberType=" + MemberType +
                    '}';
        }
    }
}
