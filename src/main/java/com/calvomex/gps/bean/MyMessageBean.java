/*
 * Carries a list of DaBean entries plus a few int counters and string fields, with every value
 * read and written through plain accessors. DaBean is a static nested, Serializable class of ints
 * and strings, so entries can be built independently and collected into the list given to setDa.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageBean implements Serializable {

    private String auth;
    private int s;
    private String m;
    /**
     * pgct and rdct are stored as given; nothing here checks them against the size of da or keeps
     * them in step with it.
     */
    private int pgct;
    private int rdct;
    /**
     * Null until setDa is called; getDa returns this same list, so edits made through it change
     * the bean.
     */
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

    public int getPgct() {
        return pgct;
    }

    public void setPgct(int pgct) {
        this.pgct = pgct;
    }

    public int getRdct() {
        return rdct;
    }

    public void setRdct(int rdct) {
        this.rdct = rdct;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Static, so entries need no enclosing MyMessageBean and can be reused across several of them.
     */
    public static class DaBean implements Serializable {
        /**
         * Ids and type codes are plain ints defaulting to 0, so an entry built without setters
         * reports 0 for each of them.
         */
        private int id;
        private int scid;
        private int tp;
        private int sctp;
        private int isdscar;
        private int mtp;
        private String tpn;
        private String mcnt;
        /**
         * Kept as an int rather than a boolean, so any integer may be stored; no method here flips
         * or checks it.
         */
        private int isread;
        private String icon;
        private String url;
        private String ct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScid() {
            return scid;
        }

        public void setScid(int scid) {
            this.scid = scid;
        }

        public int getTp() {
            return tp;
        }

        public void setTp(int tp) {
            this.tp = tp;
        }

        public int getSctp() {
            return sctp;
        }

        public void setSctp(int sctp) {
            this.sctp = sctp;
        }

        public int getIsdscar() {
            return isdscar;
        }

        public void setIsdscar(int isdscar) {
            this.isdscar = isdscar;
        }

        public int getMtp() {
            return mtp;
        }

        public void setMtp(int mtp) {
            this.mtp = mtp;
        }

        public String getTpn() {
            return tpn;
        }

        public void setTpn(String tpn) {
            this.tpn = tpn;
        }

        public String getMcnt() {
            return mcnt;
        }

        public void setMcnt(String mcnt) {
            this.mcnt = mcnt;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }
    }
}
