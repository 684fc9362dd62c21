/*
 * Holds a response made of a string status s, a message m, an auth string, one DaBean with person,
 * company and vehicle details, and a list of PArrBean entries. DaBean in turn holds a list of
 * LinesBean from/to pairs, so the data nests three levels deep. Here s is a String, while
 * CertificatePassBean keeps s as an int, so code handling both types must convert. Getters return
 * the stored objects and lists themselves, so a caller that edits a returned list or DaBean
 * changes this bean. Any of these may be null when never set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class CheDuiPersonInfoBean implements Serializable {

    private String s;
    private String m;
    private String auth;
    private DaBean da;
    private List<PArrBean> pArr;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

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

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    /**
     * Returns the list reference with no null check or copy, so check it for null before
     * iterating.
     */
    public List<PArrBean> getPArr() {
        return pArr;
    }

    public void setPArr(List<PArrBean> pArr) {
        this.pArr = pArr;
    }

    /**
     * Several fields come in pairs, such as vTp/vTpName, vLn/vLnName, runlines/runlinesName and
     * IdentityStatus/IdentityStatusStr. Each is set on its own, so updating one leaves its partner
     * unchanged.
     */
    public static class DaBean implements Serializable {

        /**
         * The fields IdentityStatus and Lines start with a capital letter, while their accessors
         * are getIdentityStatus and getLines, so lookups by field name and accessor-based property
         * names differ in case.
         */
        private String IdentityStatus;
        private String IdentityStatusStr;
        private String dNa;
        private String ph;
        private String corpNa;
        private String corpAddr;
        private String vTp;
        private String vTpName;
        private String vLn;
        private String runlines;
        /**
         * Declared as Object, so it can hold a value of any type; callers must check its runtime
         * type before casting.
         */
        private Object cna;
        private String cid;
        private String vLnName;
        private String runlinesName;
        private String aSta;

        public String getASta() {
            return aSta;
        }

        public void setASta(String aSta) {
            this.aSta = aSta;
        }

        /**
         * Declaring this field after the aSta accessors has no effect on access or serialization;
         * it is the only collection inside DaBean.
         */
        private List<LinesBean> Lines;

        public String getVLnName() {
            return vLnName;
        }

        public void setVLnName(String vLnName) {
            this.vLnName = vLnName;
        }

        public String getRunlinesName() {
            return runlinesName;
        }

        public void setRunlinesName(String runlinesName) {
            this.runlinesName = runlinesName;
        }

        public String getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(String IdentityStatus) {
            this.IdentityStatus = IdentityStatus;
        }

        public String getIdentityStatusStr() {
            return IdentityStatusStr;
        }

        public void setIdentityStatusStr(String IdentityStatusStr) {
            this.IdentityStatusStr = IdentityStatusStr;
        }

        public String getDNa() {
            return dNa;
        }

        public void setDNa(String dNa) {
            this.dNa = dNa;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getCorpNa() {
            return corpNa;
        }

        public void setCorpNa(String corpNa) {
            this.corpNa = corpNa;
        }

        public String getCorpAddr() {
            return corpAddr;
        }

        public void setCorpAddr(String corpAddr) {
            this.corpAddr = corpAddr;
        }

        public String getVTp() {
            return vTp;
        }

        public void setVTp(String vTp) {
            this.vTp = vTp;
        }

        public String getVTpName() {
            return vTpName;
        }

        public void setVTpName(String vTpName) {
            this.vTpName = vTpName;
        }

        public String getVLn() {
            return vLn;
        }

        public void setVLn(String vLn) {
            this.vLn = vLn;
        }

        public String getRunlines() {
            return runlines;
        }

        public void setRunlines(String runlines) {
            this.runlines = runlines;
        }

        public Object getCna() {
            return cna;
        }

        public void setCna(Object cna) {
            this.cna = cna;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public List<LinesBean> getLines() {
            return Lines;
        }

        public void setLines(List<LinesBean> Lines) {
            this.Lines = Lines;
        }

        /**
         * Static, nested inside DaBean and Serializable, so the Lines list can be serialized
         * together with its owner.
         */
        public static class LinesBean implements Serializable {

            /**
             * fCid is an int while tCid is a String, so comparing the two ends needs a conversion,
             * e.g. String.valueOf(fCid).equals(tCid). An unset fCid reads as 0, and an unset tCid
             * as null.
             */
            private int fCid;
            private String fCty;
            private String tCid;
            private String tCty;

            public int getFCid() {
                return fCid;
            }

            public void setFCid(int fCid) {
                this.fCid = fCid;
            }

            public String getFCty() {
                return fCty;
            }

            public void setFCty(String fCty) {
                this.fCty = fCty;
            }

            public String getTCid() {
                return tCid;
            }

            public void setTCid(String tCid) {
                this.tCid = tCid;
            }

            public String getTCty() {
                return tCty;
            }

            public void setTCty(String tCty) {
                this.tCty = tCty;
            }
        }
    }

    /**
     * Each entry has five string fields and no toString. The accessors for sPUrl, pUrl, pRes and
     * pRez keep a lowercase letter after get/set, such as getsPUrl, so callers must use those
     * exact names.
     */
    public static class PArrBean implements Serializable {

        private String tp;
        private String sPUrl;
        private String pUrl;
        private String pRes;
        private String pRez;

        public String getTp() {
            return tp;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        public String getsPUrl() {
            return sPUrl;
        }

        public void setsPUrl(String sPUrl) {
            this.sPUrl = sPUrl;
        }

        public String getpUrl() {
            return pUrl;
        }

        public void setpUrl(String pUrl) {
            this.pUrl = pUrl;
        }

        public String getpRes() {
            return pRes;
        }

        public void setpRes(String pRes) {
            this.pRes = pRes;
        }

        public String getpRez() {
            return pRez;
        }

        public void setpRez(String pRez) {
            this.pRez = pRez;
        }
    }
}
