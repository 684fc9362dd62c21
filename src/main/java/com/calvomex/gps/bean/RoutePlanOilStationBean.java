package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the fuel stations along a planned route.
 */
public class RoutePlanOilStationBean extends BaseBean<List<RoutePlanOilStationBean.DaBean>> {

    public static class DaBean {
        private String stname;
        private String lat;
        private String lng;
        private String price;
        private String distance;
        private String address;

        public String getStname() {
            return stname;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }
    }
}
