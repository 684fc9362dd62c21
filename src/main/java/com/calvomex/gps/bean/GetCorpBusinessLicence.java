/*
 * Models a response carrying business licence details: Strings s and m plus one Da, whose seven
 * String fields are set and read through plain accessors. None of the values is parsed or checked;
 * ExpirationDate, for example, stays whatever text was stored, and any date comparison belongs to
 * the caller.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class GetCorpBusinessLicence  implements Serializable {

    private String s;
    private String m;
    private Da da;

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

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    /**
     * The output begins with GetIdCard{, the same prefix GetDrivingLicense prints, so in logs the
     * two are told apart only by the Da fields that follow.
     */
    @Override
    public String toString() {
        return "GetIdCard{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {

        private String CorpName;
        private String Address;
        private String OrgCode;
        private String CorpNumber;
        private String ExpirationDate;
        private String Corporation;
        private String CorpType;

        public String getCorpName() {
            return CorpName;
        }

        /**
         * Parameters are lowercase and fields capitalized, so this assignment without this still
         * reaches the field. A parameter spelled exactly like the field would assign to itself and
         * leave the field null.
         */
        public void setCorpName(String corpName) {
            CorpName = corpName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getOrgCode() {
            return OrgCode;
        }

        public void setOrgCode(String orgCode) {
            OrgCode = orgCode;
        }

        public String getCorpNumber() {
            return CorpNumber;
        }

        public void setCorpNumber(String corpNumber) {
            CorpNumber = corpNumber;
        }

        public String getExpirationDate() {
            return ExpirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            ExpirationDate = expirationDate;
        }

        public String getCorporation() {
            return Corporation;
        }

        public void setCorporation(String corporation) {
            Corporation = corporation;
        }

        public String getCorpType() {
            return CorpType;
        }

        public void setCorpType(String corpType) {
            CorpType = corpType;
        }

        /**
         * Prints all seven fields in declaration order, each null one as 'null'.
         */
        @Override
        public String toString() {
            return "Da{" +
                    "CorpName='" + CorpName + '\'' +
                    ", Address='" + Address + '\'' +
                    ", OrgCode='" + OrgCode + '\'' +
                    ", CorpNumber='" + CorpNumber + '\'' +
                    ", ExpirationDate='" + ExpirationDate + '\'' +
                    ", Corporation='" + Corporation + '\'' +
                    ", CorpType='" + CorpType + '\'' +
                    '}';
        }


    }
}
