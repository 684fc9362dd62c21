/*
 * Holds a response made of an auth string, three int fields, a string m and a list of DaBean
 * entries, each entry holding five string fields. Every member is a plain getter/setter pair with
 * no checks or derived values. Both the outer class and DaBean implement Serializable, so the
 * whole object graph, list included, can go through Java serialization.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or renaming members changes it.
 */
public class TeamInfoBean implements Serializable {

    private String auth;
    private int tCt;
    private int tPg;
    private int s;
    private String m;
    /**
     * Stays null until setDa is called. The setter stores the given list reference as is, so later
     * changes to that list show through getDa.
     */
    private List<DaBean> da;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getTCt() {
        return tCt;
    }

    public void setTCt(int totalCount) {
        this.tCt = totalCount;
    }

    public int getTPg() {
        return tPg;
    }

    public void setTPg(int totalPages) {
        this.tPg = totalPages;
    }

    public int getS() {
        return s;
    }

    public void setS(int status) {
        this.s = status;
    }

    public String getM() {
        return m;
    }

    public void setM(String message) {
        this.m = message;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> data) {
        this.da = data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing TeamInfoBean
     * instance.
     */
    public static class DaBean implements Serializable {
        private String cmpId;
        private String cmpName;
        private String cmLines;
        private String cmPhone;
        private String oNum;

        public String getCmpId() {
            return cmpId;
        }

        public void setCmpId(String cmpId) {
            this.cmpId = cmpId;
        }

        public String getCmpName() {
            return cmpName;
        }

        public void setCmpName(String cmpName) {
            this.cmpName = cmpName;
        }

        public String getCmPhone() {
            return cmPhone;
        }

        public void setCmPhone(String cmPhone) {
            this.cmPhone = cmPhone;
        }

        public String getCmLines() {
            return cmLines;
        }

        public void setCmLines(String cmLines) {
            this.cmLines = cmLines;
        }

        public String getONum() {
            return oNum;
        }

        public void setONum(String oNum) {
            this.oNum = oNum;
        }
    }
}
