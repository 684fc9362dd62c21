package com.calvomex.gps.bean;
/**
 * Reply of qryWaitLoadLine: the line a captain's order is published on.
 */
public class CaptainPubOrderBean extends BaseBean<CaptainPubOrderBean.DaBean> {

    public static class DaBean {
        private String fromcityname;
        private String fromcityid;
        private String tocityname;
        private String tocityid;
        private String distance;
        private String price;

        public String getFromcityname() {
            return fromcityname;
        }

        public String getFromcityid() {
            return fromcityid;
        }

        public String getTocityname() {
            return tocityname;
        }

        public String getTocityid() {
            return tocityid;
        }

        public String getDistance() {
            return distance;
        }

        public String getPrice() {
            return price;
        }
    }
}
