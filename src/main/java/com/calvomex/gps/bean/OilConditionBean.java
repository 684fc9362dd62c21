/*
 * Wraps one DaBean that holds two lists of code-and-name pairs, OilnoBean and OilorgcfgBean,
 * beside an int and two string fields. The nested classes are static, so the pairs can be built on
 * their own, gathered into lists and handed to DaBean, which is then passed to setDa. No class
 * here checks the codes or names.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class OilConditionBean implements Serializable {

    private int s;
    private String m;
    /**
     * Null until setDa is called, so getDa().getOilno() throws a NullPointerException on a bean
     * whose DaBean was never set.
     */
    private DaBean da;
    private String auth;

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

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public static class DaBean {
        /**
         * Both lists are stored by reference and are null until their setters run; nothing keeps
         * them the same length or pairs their items.
         */
        private List<OilnoBean> oilno;
        private List<OilorgcfgBean> oilorgcfg;

        public List<OilnoBean> getOilno() {
            return oilno;
        }

        public void setOilno(List<OilnoBean> oilno) {
            this.oilno = oilno;
        }

        public List<OilorgcfgBean> getOilorgcfg() {
            return oilorgcfg;
        }

        public void setOilorgcfg(List<OilorgcfgBean> oilorgcfg) {
            this.oilorgcfg = oilorgcfg;
        }

        public static class OilnoBean {

            /**
             * The capital L in oiLcode carries into the accessor names getOiLcode and setOiLcode,
             * so code looking for getOilcode would not find them.
             */
            private String oiLcode;
            private String oilnoname;

            public String getOiLcode() {
                return oiLcode;
            }

            public void setOiLcode(String oiLcode) {
                this.oiLcode = oiLcode;
            }

            public String getOilnoname() {
                return oilnoname;
            }

            public void setOilnoname(String oilnoname) {
                this.oilnoname = oilnoname;
            }
        }

        public static class OilorgcfgBean {

            private String oilorgcode;
            private String oilorgconfigname;

            public String getOilorgcode() {
                return oilorgcode;
            }

            public void setOilorgcode(String oilorgcode) {
                this.oilorgcode = oilorgcode;
            }

            public String getOilorgconfigname() {
                return oilorgconfigname;
            }

            public void setOilorgconfigname(String oilorgconfigname) {
                this.oilorgconfigname = oilorgconfigname;
            }
        }
    }
}
