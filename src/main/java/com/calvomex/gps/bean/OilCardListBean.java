/*
 * Bundles a list of DaBean card records with an int and several string fields, plus a data field
 * typed Object that can hold any value. Every field is set and read through plain accessors with
 * no checks or conversion.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OilCardListBean implements Serializable {

    private int s;
    private String m;
    /**
     * Typed Object, so getData returns whatever was stored and a caller must cast it, getting a
     * ClassCastException if the stored type differs from the one expected.
     */
    private Object data;
    private String auth;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    public static class DaBean {
        /**
         * OrgLogoType and OilCardId are ints here, so unset values read as 0, whereas MyOilList
         * keeps fields with these names as Strings.
         */
        private int OrgLogoType;
        private int OilCardId;
        private String OrgName;
        private String OilCardNo;
        /**
         * Money is text, not a number, so it is returned exactly as stored.
         */
        private String Money;
        private String CorpName;

        public int getOrgLogoType() {
            return OrgLogoType;
        }

        public void setOrgLogoType(int OrgLogoType) {
            this.OrgLogoType = OrgLogoType;
        }

        public int getOilCardId() {
            return OilCardId;
        }

        public void setOilCardId(int OilCardId) {
            this.OilCardId = OilCardId;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public String getOilCardNo() {
            return OilCardNo;
        }

        public void setOilCardNo(String OilCardNo) {
            this.OilCardNo = OilCardNo;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String Money) {
            this.Money = Money;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }
    }
}
