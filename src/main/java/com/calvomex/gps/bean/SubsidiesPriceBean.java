/*
 * Holds the int s, the String m, a String data value and one nested DaBean. The nested DaBean
 * holds numeric and text values, including several price-named fields. All fields are plain
 * get/set pairs with no logic, apart from DaBean's toString. The outer class does not override
 * toString, so printing it shows Object's default form rather than its fields.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * Response bean; its nested DaBean is Serializable as well, so an instance with a non-null da
 * can be serialized.
 */
public class SubsidiesPriceBean implements Serializable {

    /**
     * Null until setDa is called. The getter returns the stored instance itself.
     */
    private DaBean da;
    private int s;
    private String m;
    /**
     * A String here, unlike SourceDetailBean, whose data field is an Object.
     */
    private String data;

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class DaBean implements Serializable {
        /**
         * Profit, Price and MaxProfitPrice are doubles, while SubsidiesPrice is a String.
         * Comparing them means parsing SubsidiesPrice first.
         */
        private double Profit;
        private String SubsidiesPrice;
        /**
         * ReceiveNum and RemainingNum are ints that default to 0. Nothing here ties one to the
         * other.
         */
        private int ReceiveNum;
        private int RemainingNum;
        private double Price;
        private String UserVipType;
        private double MaxProfitPrice;
        /**
         * A String rather than a boolean, so its meaning depends entirely on the text stored.
         */
        private String IsAutoOffer;
        private String AutoOfferTimeSlot;
        private String OfferMessage;
        private int OfferStatus;



        public double getProfit() {
            return Profit;
        }

        public void setProfit(double Profit) {
            this.Profit = Profit;
        }

        public String getSubsidiesPrice() {
            return SubsidiesPrice;
        }

        public void setSubsidiesPrice(String SubsidiesPrice) {
            this.SubsidiesPrice = SubsidiesPrice;
        }

        public String getIsAutoOffer() {
            return IsAutoOffer;
        }

        public void setIsAutoOffer(String IsAutoOffer) {
            this.IsAutoOffer = IsAutoOffer;
        }



        public int getReceiveNum() {
            return ReceiveNum;
        }

        public void setReceiveNum(int ReceiveNum) {
            this.ReceiveNum = ReceiveNum;
        }

        public int getRemainingNum() {
            return RemainingNum;
        }

        public void setRemainingNum(int RemainingNum) {
            this.RemainingNum = RemainingNum;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(String UserVipType) {
            this.UserVipType = UserVipType;
        }

        public double getMaxProfitPrice() {
            return MaxProfitPrice;
        }

        public void setMaxProfitPrice(double MaxProfitPrice) {
            this.MaxProfitPrice = MaxProfitPrice;
        }

        public String getAutoOfferTimeSlot() {
            return AutoOfferTimeSlot;
        }

        public void setAutoOfferTimeSlot(String AutoOfferTimeSlot) {
            this.AutoOfferTimeSlot = AutoOfferTimeSlot;
        }


        public String getOfferMessage() {
            return OfferMessage;
        }

        /**
         * The assignment works without this. because the parameter offerMessage differs in case
         * from the field OfferMessage. setOfferStatus relies on the same difference.
         */
        public void setOfferMessage(String offerMessage) {
            OfferMessage = offerMessage;
        }

        public int getOfferStatus() {
            return OfferStatus;
        }

        public void setOfferStatus(int offerStatus) {
            OfferStatus = offerStatus;
        }

        /**
         * Lists fields in a different order from their declarations and leaves IsAutoOffer out.
         * With only Price set to 12.5, it prints Price=12.5 and shows the other numbers as 0 or
         * 0.0 and the Strings as 'null'.
         */
        @Override
        public String toString() {
            return "DaBean{" +
                    "SubsidiesPrice='" + SubsidiesPrice + '\'' +
                    ", ReceiveNum=" + ReceiveNum +
                    ", RemainingNum=" + RemainingNum +
                    ", Price=" + Price +
                    ", Profit=" + Profit +
                    ", UserVipType='" + UserVipType + '\'' +
                    ", MaxProfitPrice=" + MaxProfitPrice +
                    ", AutoOfferTimeSlot='" + AutoOfferTimeSlot + '\'' +
                    ", OfferMessage='" + OfferMessage + '\'' +
                    ", OfferStatus=" + OfferStatus +
                    '}';
        }
    }
}
