/*
 * Holds a quote as values with plain accessors: an int s, two untyped fields m and data, and a
 * nested DaBean holding two amounts and a list of PriceStepListBean entries. No code derives one
 * value from another, so any relation between the amounts and the steps is left to the caller.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class PriceQuoteBean implements Serializable {

    private DaBean da;
    private int s;
    /**
     * Typed as Object, so whatever is stored comes back unchanged. A caller must check the runtime
     * type before casting.
     */
    private Object m;
    private Object data;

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

    public static class DaBean implements Serializable {

        private double AllReceiptPay;
        private double ReceiptMinPay;
        /**
         * Null until set. getPriceStepList returns the stored list itself, not a copy.
         */
        private List<PriceStepListBean> PriceStepList;

        public double getAllReceiptPay() {
            return AllReceiptPay;
        }

        public void setAllReceiptPay(double AllReceiptPay) {
            this.AllReceiptPay = AllReceiptPay;
        }

        public double getReceiptMinPay() {
            return ReceiptMinPay;
        }

        public void setReceiptMinPay(double ReceiptMinPay) {
            this.ReceiptMinPay = ReceiptMinPay;
        }

        public List<PriceStepListBean> getPriceStepList() {
            return PriceStepList;
        }

        public void setPriceStepList(List<PriceStepListBean> PriceStepList) {
            this.PriceStepList = PriceStepList;
        }
    }
}
