/*
 * Holds a response shaped as an int s, a String m and a list of Da entries. Each Da carries a
 * deposit type, a price, a profit, a user VIP type, explanatory text and its own list of
 * DepositConfig options. The classes only store values: they arrive through setters and leave
 * through getters and toString, with nothing validated or computed. All three classes implement
 * Serializable without declaring a serialVersionUID, so the runtime derives one from each class's
 * shape, and any change to a field makes earlier serialized forms unreadable.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QryDepositVipConfig implements Serializable {

    /**
     * Primitive, so it reads 0 until setS is called and cannot express an absent value.
     */
    int s;
    String m;
    /**
     * Null until setDa is called; getDa returns this same list, so changes made through it show up
     * in the bean.
     */
    List<Da> da;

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

    public List<Da> getDa() {
        return da;
    }

    public void setDa(List<Da> da) {
        this.da = da;
    }

    /**
     * Static nested, so a Da needs no outer instance and serializes on its own; each Da owns a
     * list of DepositConfig options.
     */
    public static class Da implements Serializable{

        private int DepositType;
        /**
         * The field shares its simple name with the nested class DepositConfig, and the accessors
         * below spell the element type with its full name to refer to the class.
         */
        private List<DepositConfig> DepositConfig;
        private String Explain;
        /**
         * Amounts are doubles, so a value like 0.1 is a binary approximation, and toString prints
         * Java's default double form, for example 99.0 rather than 99.
         */
        private double DepositPrice;
        private double Profit;
        private int UserVipType;

        public int getDepositType() {
            return DepositType;
        }

        public void setDepositType(int depositType) {
            DepositType = depositType;
        }

        public List<com.calvomex.gps.bean.QryDepositVipConfig.DepositConfig> getDepositConfig() {
            return DepositConfig;
        }

        public void setDepositConfig(List<com.calvomex.gps.bean.QryDepositVipConfig.DepositConfig> depositConfig) {
            this.DepositConfig = depositConfig;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double profit) {
            Profit = profit;
        }

        public int getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(int userVipType) {
            UserVipType = userVipType;
        }

        @Override
        public String toString() {
            // Concatenation calls the list's own toString, which calls each element's toString; a
            // null list or Explain prints as null, so a fresh Da renders as Da{DepositType=0,
            // DepositConfig=null, Explain='null', DepositPrice=0.0, Profit=0.0, UserVipType=0}.
            return "Da{" +
                    "DepositType=" + DepositType +
                    ", DepositConfig=" + DepositConfig +
                    ", Explain='" + Explain + '\'' +
                    ", DepositPrice=" + DepositPrice +
                    ", Profit=" + Profit +
                    ", UserVipType=" + UserVipType +
                    '}';
        }
    }

    /**
     * One selectable option within a Da; every field is a primitive or a String, so an unset
     * option has Price 0.0, int fields 0 and null text.
     */
    public static class DepositConfig implements Serializable {

        private double Price;
        private String Name;
        private int Type;
        private String Remark;
        private int DefalutSelected;
        private String DefaultRecommendedText;
        /**
         * These ints have no range check; any int a setter receives is kept as given.
         */
        private int IsOwn;
        private int IsUseVoucher;
        private int SkuId;
        private int IsUseBalances;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getDefalutSelected() {
            return DefalutSelected;
        }

        public void setDefalutSelected(int defalutSelected) {
            DefalutSelected = defalutSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String defaultRecommendedText) {
            DefaultRecommendedText = defaultRecommendedText;
        }

        public int getIsOwn() {
            return IsOwn;
        }

        public void setIsOwn(int isOwn) {
            IsOwn = isOwn;
        }

        public int getIsUseVoucher() {
            return IsUseVoucher;
        }

        public void setIsUseVoucher(int isUseVoucher) {
            IsUseVoucher = isUseVoucher;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setSkuId(int skuId) {
            SkuId = skuId;
        }

        public int getIsUseBalances() {
            return IsUseBalances;
        }

        /**
         * The parameter has the field's own name, so this. is needed to assign the field rather
         * than assign the parameter to itself.
         */
        public void setIsUseBalances(int IsUseBalances) {
            this.IsUseBalances = IsUseBalances;
        }

        @Override
        public String toString() {
            // Prints all ten fields in declaration order, with String values in single quotes, so
            // a null Name shows as Name='null'.
            return "DepositConfig{" +
                    "Price=" + Price +
                    ", Name='" + Name + '\'' +
                    ", Type=" + Type +
                    ", Remark='" + Remark + '\'' +
                    ", DefalutSelected=" + DefalutSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    ", IsOwn=" + IsOwn +
                    ", IsUseVoucher=" + IsUseVoucher +
                    ", SkuId=" + SkuId +
                    ", IsUseBalances=" + IsUseBalances +
                    '}';
        }
    }
}
