/*
 * Holds a subsidy query response: a String status s, untyped m and data values, and one DaBean
 * whose four values arrive as text, including counts and a price. Fields are set and read through
 * plain accessors with no parsing.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class ReceieSubsidiesBean implements Serializable {

    /**
     * da : {"SubsidiesPrice":"满10单返还65%","ReceiveNum":"0","RemainingNum":"3","Price":"0.65"}
     * s : 0
     * m : 查询成功
     * data : null
     */

    private DaBean da;
    /**
     * A String here, unlike the int status in other beans, so checking it against the sample value
     * needs "0".equals(s), not a numeric compare.
     */
    private String s;
    private Object m;
    private Object data;

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public Object getM() {
        return m;
    }

    public void setM(Object m) {
        this.m = m;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class DaBean  implements Serializable {
        /**
         * SubsidiesPrice : 满10单返还65%
         * ReceiveNum : 0
         * RemainingNum : 3
         * Price : 0.65
         */

        private String SubsidiesPrice;
        /**
         * Counts are kept as text. Turning them into numbers needs Integer.parseInt, which throws
         * NumberFormatException for null or non-numeric input.
         */
        private String ReceiveNum;
        private String RemainingNum;
        private String Price;

        public String getSubsidiesPrice() {
            return SubsidiesPrice;
        }

        public void setSubsidiesPrice(String SubsidiesPrice) {
            this.SubsidiesPrice = SubsidiesPrice;
        }

        public String getReceiveNum() {
            return ReceiveNum;
        }

        public void setReceiveNum(String ReceiveNum) {
            this.ReceiveNum = ReceiveNum;
        }

        public String getRemainingNum() {
            return RemainingNum;
        }

        public void setRemainingNum(String RemainingNum) {
            this.RemainingNum = RemainingNum;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }
}
