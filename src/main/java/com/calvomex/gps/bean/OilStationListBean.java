package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the fuel station list.
 */
public class OilStationListBean extends BaseBean<List<OilStationListBean.DaBean>> {

    public static class DaBean {
        private String id;
        private String lat;
        private String lng;
        private String stname;
        private String brandname;
        private String distance;
        private String address;
        private String fuel_name;
        private String price;
        private String isdiscount;
        private List<String> labellst;

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStname() {
            return stname;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getFuel_name() {
            return fuel_name;
        }

        public String getPrice() {
            return price;
        }

        public String getIsdiscount() {
            return isdiscount;
        }

        public List<String> getLabellst() {
            return labellst;
        }
    }
}
