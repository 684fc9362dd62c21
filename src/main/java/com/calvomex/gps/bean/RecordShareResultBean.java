/*
 * Holds the da result of recording a share, a DaBean of four text values shown in the sample
 * below, with plain accessors on both classes.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class RecordShareResultBean implements Serializable{
    /**
     * da : {"expce":"12","isupgrad":"0","gradid":"1","upmsg":"1111"}
     */

    private DaBean da;


    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }
    /**
     * Not static, so each DaBean keeps a hidden reference to an enclosing RecordShareResultBean
     * and can only be built through one. Serializing a DaBean also writes that outer bean.
     */
    public class DaBean  implements Serializable{
        /**
         * expce : 12
         * isupgrad : 0
         * gradid : 1
         * upmsg : 1111
         */

        private String expce;
        private String isupgrad;
        private String gradid;
        private String upmsg;

        public String getExpce() {
            return expce;
        }

        public void setExpce(String expce) {
            this.expce = expce;
        }

        public String getIsupgrad() {
            return isupgrad;
        }

        public void setIsupgrad(String isupgrad) {
            this.isupgrad = isupgrad;
        }

        public String getGradid() {
            return gradid;
        }

        public void setGradid(String gradid) {
            this.gradid = gradid;
        }

        public String getUpmsg() {
            return upmsg;
        }

        public void setUpmsg(String upmsg) {
            this.upmsg = upmsg;
        }
    }
}
