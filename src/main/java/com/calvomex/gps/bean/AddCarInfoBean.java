package com.calvomex.gps.bean;
/**
 * Reply of getDriverVehicleInCaptain: the driver and vehicle a captain recorded.
 */
public class AddCarInfoBean extends BaseBean<AddCarInfoBean.DaBean> {

    public static class DaBean {
        private String dn;
        private String dc;
        private String idCardETime;
        private String dp;
        private String vn;
        private String vtp;
        private String vl;
        private String vt;
        private String vs;
        private String vst;
        private String picJson;
        private String dd;
        private String ds;

        public String getDn() {
            return dn;
        }

        public String getDc() {
            return dc;
        }

        public String getIdCardETime() {
            return idCardETime;
        }

        public String getDp() {
            return dp;
        }

        public String getVn() {
            return vn;
        }

        public String getVtp() {
            return vtp;
        }

        public String getVl() {
            return vl;
        }

        public String getVt() {
            return vt;
        }

        public String getVs() {
            return vs;
        }

        public String getVst() {
            return vst;
        }

        public String getPicJson() {
            return picJson;
        }

        public String getDd() {
            return dd;
        }

        public String getDs() {
            return ds;
        }

        public static class PicJsonBean {
            private String pid;
            private String ptype;
            private String purl;

            public String getPid() {
                return pid;
            }

            public String getPtype() {
                return ptype;
            }

            public String getPurl() {
                return purl;
            }
        }
    }
}
