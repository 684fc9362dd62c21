/*
 * Groups Da entries under two string fields; each Da is a named organisation with its own list of
 * OrgOilList records, so data runs from the outer list to Da to OrgOilList. Each of the three
 * classes overrides toString. MyOilList's output embeds a standard list's string form, which calls
 * Da.toString on each entry and, in turn, OrgOilList.toString, giving one nested text dump of the
 * whole tree.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class MyOilList implements Serializable {

    /**
     * s is a String here, unlike the int s in the other beans of this package, so its getter
     * returns text and not a number.
     */
    private String s;
    private String m;
    private List<Da> da;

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
        // A null da prints as null rather than failing, because string concatenation turns null
        // into the text null.
        return "MyOilList{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Static nested, so Da and OrgOilList objects are created without any MyOilList instance.
     */
    public static class Da {

        private String OrgLogoType;
        private String OrgName;
        /**
         * The field shares its name with the OrgOilList class; Java keeps field and type names
         * apart, so the declaration compiles and the setter assigns it without this.
         */
        private List<OrgOilList> OrgOilList;

        public String getOrgLogoType() {
            return OrgLogoType;
        }

        public void setOrgLogoType(String orgLogoType) {
            OrgLogoType = orgLogoType;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String orgName) {
            OrgName = orgName;
        }

        public List<OrgOilList> getOrgOilList() {
            return OrgOilList;
        }

        public void setOrgOilList(List<OrgOilList> orgOilList) {
            OrgOilList = orgOilList;
        }

        @Override
        public String toString() {
            return "Da{" +
                    "OrgLogoUrl='" + OrgLogoType + '\'' +
                    ", OrgName='" + OrgName + '\'' +
                    ", OrgOilList=" + OrgOilList +
                    '}';
        }
    }

    public static class OrgOilList {

        private String OilCardId;
        private String OrgName;
        private String OilCardNo;
        /**
         * Money is a String, so no arithmetic or rounding happens here; callers parse it if they
         * need a number.
         */
        private String Money;
        private String CorpName;

        public String getOilCardId() {
            return OilCardId;
        }

        public void setOilCardId(String oilCardId) {
            OilCardId = oilCardId;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String orgName) {
            OrgName = orgName;
        }

        public String getOilCardNo() {
            return OilCardNo;
        }

        public void setOilCardNo(String oilCardNo) {
            OilCardNo = oilCardNo;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String money) {
            Money = money;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String corpName) {
            CorpName = corpName;
        }

        @Override
        public String toString() {
            return "OrgOilList{" +
                    "OilCardId='" + OilCardId + '\'' +
                    ", OrgName='" + OrgName + '\'' +
                    ", OilCardNo='" + OilCardNo + '\'' +
                    ", Money='" + Money + '\'' +
                    ", CorpName='" + CorpName + '\'' +
                    '}';
        }
    }
}
