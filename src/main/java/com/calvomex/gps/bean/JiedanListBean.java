/*
 * Holds an envelope of an int s, strings m and auth, and a list of JiedanBean items, each carrying
 * thirteen strings, a long and an int. The list is reached through getJiedanBeans and
 * setJiedanBeans, not getDa. All accessors store and return values unchanged.
 */
package com.calvomex.gps.bean;

import java.util.List;

public class JiedanListBean {

    private int s;
    private String m;
    private String auth;
    /**
     * The field is da but its accessors are getJiedanBeans/setJiedanBeans, so bean introspection
     * exposes a property named jiedanBeans while field-based mapping uses da; renaming either side
     * changes which name those tools see.
     */
    private List<JiedanBean> da;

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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public List<JiedanBean> getJiedanBeans() {
        return da;
    }

    public void setJiedanBeans(List<JiedanBean> da) {
        this.da = da;
    }

    /**
     * Static nested so it can be created as new JiedanListBean.JiedanBean() without an outer
     * envelope.
     */
    public static class JiedanBean {

        private String did;
        private String vid;
        private String vn;
        private String vtn;
        private String vl;
        private String fna;
        private String tna;
        /**
         * fkm and tkm are strings, so arithmetic on them needs parsing first, and
         * Double.parseDouble throws on null, empty or non-numeric text.
         */
        private String fkm;
        private String tkm;
        private String op;
        /**
         * wt is the only long here; it defaults to 0 and holds values past the int limit of
         * 2,147,483,647.
         */
        private long wt;
        /**
         * reqnum defaults to 0 when never set, which looks the same as an explicit zero.
         */
        private int reqnum;
        private String vt;
        /**
         * Capitalised fields with normal accessors, so bean tools see fromAreaId and toAreaId;
         * like the other strings they start null.
         */
        private String FromAreaId;
        private String ToAreaId;

        public String getVt() {
            return vt;
        }

        public void setVt(String vt) {
            this.vt = vt;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVn() {
            return vn;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public String getVtn() {
            return vtn;
        }

        public void setVtn(String vtn) {
            this.vtn = vtn;
        }

        public String getVl() {
            return vl;
        }

        public void setVl(String vl) {
            this.vl = vl;
        }

        public String getFna() {
            return fna;
        }

        public void setFna(String fna) {
            this.fna = fna;
        }

        public String getTna() {
            return tna;
        }

        public void setTna(String tna) {
            this.tna = tna;
        }

        public String getFkm() {
            return fkm;
        }

        public void setFkm(String fkm) {
            this.fkm = fkm;
        }

        public String getTkm() {
            return tkm;
        }

        public void setTkm(String tkm) {
            this.tkm = tkm;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public long getWt() {
            return wt;
        }

        public void setWt(long wt) {
            this.wt = wt;
        }

        public int getReqnum() {
            return reqnum;
        }

        public void setReqnum(int reqnum) {
            this.reqnum = reqnum;
        }

        public String getFromAreaId() {
            return FromAreaId;
        }

        public void setFromAreaId(String fromAreaId) {
            FromAreaId = fromAreaId;
        }

        public String getToAreaId() {
            return ToAreaId;
        }

        public void setToAreaId(String toAreaId) {
            ToAreaId = toAreaId;
        }
    }
}
