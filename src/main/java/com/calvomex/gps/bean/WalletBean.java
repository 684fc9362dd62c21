/*
 * Holds a reply made of a nested DaBean, an int s and two strings, m and data. DaBean carries nine
 * String fields, one int and a list of TparrBean entries, and each entry holds six strings. All
 * three classes are plain serializable holders with getters and setters and no logic, so
 * references start null and ints start 0.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in either nested class, so a field change in any of them
 * breaks reading back older serialized data.
 */
public class WalletBean implements Serializable {

    private DaBean da;
    private int s;
    private String m;
    /**
     * Stored separately from da; setting one never touches the other.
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

    /**
     * This is a different class from UserInfoByTokenBean.DaBean despite the same simple name, so
     * code that uses both must qualify at least one of them.
     */
    public static class DaBean implements Serializable{

        private String balprc;
        private String froprc;
        private String voc;
        private String nopayprc;
        private String goc;
        private String pwdfre;
        private String havepaypwd;
        /**
         * The only int in DaBean; every other scalar here is a String, so this one reads 0 rather
         * than null when unset.
         */
        private int isopentfacc;
        private String deposit;
        private String tfaccbalprc;
        /**
         * Null until set, and the stored list reference is returned as is. Serializing needs the
         * list to be serializable; TparrBean elements already are.
         */
        private List<TparrBean> tparr;

        public String getBalprc() {
            return balprc;
        }

        public void setBalprc(String balprc) {
            this.balprc = balprc;
        }

        public String getFroprc() {
            return froprc;
        }

        public void setFroprc(String froprc) {
            this.froprc = froprc;
        }

        public String getVoc() {
            return voc;
        }

        public void setVoc(String voc) {
            this.voc = voc;
        }

        public String getNopayprc() {
            return nopayprc;
        }

        public void setNopayprc(String nopayprc) {
            this.nopayprc = nopayprc;
        }

        public String getGoc() {
            return goc;
        }

        public void setGoc(String goc) {
            this.goc = goc;
        }

        public String getPwdfre() {
            return pwdfre;
        }

        public void setPwdfre(String pwdfre) {
            this.pwdfre = pwdfre;
        }

        public String getHavepaypwd() {
            return havepaypwd;
        }

        public void setHavepaypwd(String havepaypwd) {
            this.havepaypwd = havepaypwd;
        }

        public int getIsopentfacc() {
            return isopentfacc;
        }

        public void setIsopentfacc(int isopentfacc) {
            this.isopentfacc = isopentfacc;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getTfaccbalprc() {
            return tfaccbalprc;
        }

        public void setTfaccbalprc(String tfaccbalprc) {
            this.tfaccbalprc = tfaccbalprc;
        }

        public List<TparrBean> getTparr() {
            return tparr;
        }

        public void setTparr(List<TparrBean> tparr) {
            this.tparr = tparr;
        }

        /**
         * Nested two levels deep as a static class, so it is named WalletBean.DaBean.TparrBean and
         * needs no enclosing instance to be created.
         */
        public static class TparrBean implements Serializable{
            /**
             * Starts null, like every other TparrBean field; all six are Strings, so amounts come
             * as text and must be parsed before any arithmetic.
             */
            private String id;
            /**
             * 	punprc	   :金额   String
             */
            private String punprc;
            /**
             * 	giveprc			  :赠送金额   String
             */
            private String giveprc;
            /**
             * 	gdid			  :优惠ID   String
             */
            private String gdid;
            /**
             * 	gdct			  :优惠类型   String
             */
            private String gdct;
            /**
             * 	dftp			  :默认类型   String
             */
            private String dftp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPunprc() {
                return punprc;
            }

            public void setPunprc(String punprc) {
                this.punprc = punprc;
            }

            public String getGiveprc() {
                return giveprc;
            }

            public void setGiveprc(String giveprc) {
                this.giveprc = giveprc;
            }

            public String getGdid() {
                return gdid;
            }

            public void setGdid(String gdid) {
                this.gdid = gdid;
            }

            public String getGdct() {
                return gdct;
            }

            public void setGdct(String gdct) {
                this.gdct = gdct;
            }

            public String getDftp() {
                return dftp;
            }

            public void setDftp(String dftp) {
                this.dftp = dftp;
            }
        }
    }
}
